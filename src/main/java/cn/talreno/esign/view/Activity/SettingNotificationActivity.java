/*
 * Notification settings screen that copies the user's stored ScheduleRule into four check boxes
 * and a reminder-time label, and sends each toggle to a StatusPresenter. The listeners use
 * alertSettings and alertPresenter, which initViews assigns, so initViews has to run before
 * bindListeners. If it does, the boxes get their checked states before any listener is attached,
 * so loading the screen sends no requests. The timer box also schedules or cancels a daily alarm
 * through AlarmScheduler. Tapping the time row opens a week and time picker, and onActivityResult
 * handles what it returns.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ScheduleRule;
import cn.talreno.esign.presenter2.StatusPresenter;
import cn.talreno.esign.receiver.AlarmScheduler;
import cn.talreno.esign.util.AlertUtils;
import cn.talreno.esign.view.mvp.LoadableView;

public class SettingNotificationActivity extends BaseActivity implements LoadableView {


    CheckBox appCheckBox;
    CheckBox smsCheckBox;
    CheckBox emailCheckBox;
    CheckBox timerCheckBox;
    RelativeLayout timerValueLayout;
    TextView timerValueText;
    StatusPresenter alertPresenter;
    ScheduleRule alertSettings;

    @Override
    protected void initViews() {
        titleText.setText("消息通知");
        titleCheckButton.setVisibility(View.INVISIBLE);
        // The presenter is created here rather than in onCreate, so it does not exist until
        // initViews runs.
        alertPresenter = new StatusPresenter(this);
        appCheckBox = (CheckBox) findViewById(R.id.cbApp);
        smsCheckBox = (CheckBox) findViewById(R.id.cbSMS);
        emailCheckBox = (CheckBox) findViewById(R.id.cbEmail);
        timerCheckBox = (CheckBox) findViewById(R.id.cbTimer);
        timerValueLayout = (RelativeLayout) findViewById(R.id.rlTimerValue);
        timerValueText = (TextView) findViewById(R.id.tvTimerValue);





        // alertSettings is shared by the listeners below and read again in onActivityResult, so it
        // must be set before either of them runs.
        alertSettings = SignApplication.getInstance().getUserInfo().getAlertSetting();

        // The boxes match rule fields by position and not by id name: cbApp shows getEveryday,
        // cbSMS shows getWorkday, cbEmail shows getWeekend and cbTimer shows getEnabled.
        appCheckBox.setChecked(alertSettings.getEveryday());
        smsCheckBox.setChecked(alertSettings.getWorkday());
        emailCheckBox.setChecked(alertSettings.getWeekend());
        timerCheckBox.setChecked(alertSettings.getEnabled());
        timerValueText.setText(alertSettings.getDisplayText());
        Log.d("sample_dev", "mAlertSet.getApp_switch()=" + alertSettings.getEveryday() + "   mAlertSet.getMsg_switch()=" + alertSettings.getWorkday()
                + "   mAlertSet.getEmail_switch()=" + alertSettings.getWeekend() + "   mAlertSet.getAlertTime()" + alertSettings.getTime());


        // The back button leaves the screen first and then asks the presenter to refresh.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                alertPresenter.refresh();
            }
        });


    }

    @Override
    protected void bindListeners() {

        appCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle is sent as 1 for on and -1 for off, never 0. For example, unchecking
                // the app box calls requestPage(-1), and checking the SMS box calls
                // requestSize(1).
                int on = isChecked ? 1 : -1;
                alertPresenter.requestPage(on);

            }
        });
        smsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int on = isChecked ? 1 : -1;
                alertPresenter.requestSize(on);

            }
        });

        emailCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int on = isChecked ? 1 : -1;
                alertPresenter.requestOffset(on);

            }
        });
        timerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int on = isChecked ? 1 : -1;
                alertPresenter.requestFilter(on);
                // Checking the timer box shows the time row and schedules a daily alarm. The alarm
                // time comes from AlertUtils.buildAlertTime, called with 2 and the stored days and
                // time. Unchecking sets the row to INVISIBLE, so it still takes its space, and
                // cancels the schedule.
                if (isChecked) {
                    timerValueLayout.setVisibility(View.VISIBLE);
                    AlarmScheduler.getInstance().scheduleDaily(
                            AlertUtils.buildAlertTime(2,
                                    alertSettings.getDays(), alertSettings.getTime()));
                } else {
                    timerValueLayout.setVisibility(View.INVISIBLE);
                    AlarmScheduler.getInstance().cancelSchedule();
                }

            }
        });

        timerValueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingNotificationActivity.this, WheelWeekTimePickerActivity.class);
                // The picker starts from the current time and days, passed as the "time" and
                // "week" extras. Request code 101 links its result back to onActivityResult.
                intent.putExtra("time", alertSettings.getTime());
                intent.putExtra("week", alertSettings.getDays());
                startActivityForResult(intent, 101);
                enterAnimation();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onLoadRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 101 is handled: the returned time and week go
        // into alertSettings, and the label is then rebuilt from alertSettings.getDisplayText().
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                String time = data.getStringExtra("time");
                String week = data.getStringExtra("week");
                alertSettings.setTime(time);
                alertSettings.setDays(week);
                timerValueText.setText(alertSettings.getDisplayText());
                if (timerCheckBox.isChecked()) {
                    AlarmScheduler.getInstance().cancelSchedule();
                    AlarmScheduler.getInstance().scheduleDaily(
                            AlertUtils.buildAlertTime(2,
                                    alertSettings.getDays(), alertSettings.getTime()));
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);
    }

}
