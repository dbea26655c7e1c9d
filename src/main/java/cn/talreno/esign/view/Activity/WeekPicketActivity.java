/*
 * Lets the user pick days of the week, numbered "1" to "7", and returns them as a comma-separated
 * string. Each day row toggles a check icon, and the icons' visibility is the only state kept. The
 * incoming "week" extra decides which icons start visible. On confirmation, the visible icons are
 * collected in ascending order and returned along with a formatted form from
 * ScheduleRule.formatDays.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.model.ScheduleRule;

import java.util.ArrayList;

/**
 * 周循环设置页面
 */
public class WeekPicketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Check marks for days 1 to 7; a day counts as selected exactly when its icon is VISIBLE.
     */
    ImageView weekIcon1;
    ImageView weekIcon2;
    ImageView weekIcon3;
    ImageView weekIcon4;
    ImageView weekIcon5;
    ImageView weekIcon6;
    ImageView weekIcon7;

    RelativeLayout weekLayout1;
    RelativeLayout weekLayout2;
    RelativeLayout weekLayout3;
    RelativeLayout weekLayout4;
    RelativeLayout weekLayout5;
    RelativeLayout weekLayout6;
    RelativeLayout weekLayout7;

    @Override
    protected void initViews() {

        titleText.setText("消息通知");
        titleCheckButton.setVisibility(View.INVISIBLE);
        weekIcon1 = (ImageView) findViewById(R.id.ivWeek1);
        weekIcon2 = (ImageView) findViewById(R.id.ivWeek2);
        weekIcon3 = (ImageView) findViewById(R.id.ivWeek3);
        weekIcon4 = (ImageView) findViewById(R.id.ivWeek4);
        weekIcon5 = (ImageView) findViewById(R.id.ivWeek5);
        weekIcon6 = (ImageView) findViewById(R.id.ivWeek6);
        weekIcon7 = (ImageView) findViewById(R.id.ivWeek7);

        weekLayout1 = (RelativeLayout) findViewById(R.id.rlWeek1);
        weekLayout2 = (RelativeLayout) findViewById(R.id.rlWeek2);
        weekLayout3 = (RelativeLayout) findViewById(R.id.rlWeek3);
        weekLayout4 = (RelativeLayout) findViewById(R.id.rlWeek4);
        weekLayout5 = (RelativeLayout) findViewById(R.id.rlWeek5);
        weekLayout6 = (RelativeLayout) findViewById(R.id.rlWeek6);
        weekLayout7 = (RelativeLayout) findViewById(R.id.rlWeek7);

        restoreWeekSelection();

    }

    private void restoreWeekSelection() {

        // Takes the previous selection from the launching intent, for example "1,3,7".
        String stringExtra = getIntent().getStringExtra("week");

        if (!i.a((CharSequence) stringExtra)) {
            // Tokens are compared as exact strings, so "1, 3" yields " 3", which selects no day.
            String[] split = stringExtra.split(",");

            if (containsDay(split, "1")) {
                weekIcon1.setVisibility(View.VISIBLE);
            } else {
                weekIcon1.setVisibility(View.INVISIBLE);
            }

            if (containsDay(split, "2")) {
                weekIcon2.setVisibility(View.VISIBLE);
            } else {
                weekIcon2.setVisibility(View.INVISIBLE);
            }

            if (containsDay(split, "3")) {
                weekIcon3.setVisibility(View.VISIBLE);
            } else {
                weekIcon3.setVisibility(View.INVISIBLE);
            }

            if (containsDay(split, "4")) {
                weekIcon4.setVisibility(View.VISIBLE);
            } else {
                weekIcon4.setVisibility(View.INVISIBLE);
            }

            if (containsDay(split, "5")) {
                weekIcon5.setVisibility(View.VISIBLE);
            } else {
                weekIcon5.setVisibility(View.INVISIBLE);
            }

            if (containsDay(split, "6")) {
                weekIcon6.setVisibility(View.VISIBLE);
            } else {
                weekIcon6.setVisibility(View.INVISIBLE);
            }

            if (containsDay(split, "7")) {
                weekIcon7.setVisibility(View.VISIBLE);
            } else {
                weekIcon7.setVisibility(View.INVISIBLE);
            }

        } else {  //首次初始化，全部不显示

            weekIcon1.setVisibility(View.INVISIBLE);
            weekIcon2.setVisibility(View.INVISIBLE);
            weekIcon3.setVisibility(View.INVISIBLE);
            weekIcon4.setVisibility(View.INVISIBLE);
            weekIcon5.setVisibility(View.INVISIBLE);
            weekIcon6.setVisibility(View.INVISIBLE);
            weekIcon7.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Linear exact-match search; a null array gives false.
     */
    public boolean containsDay(String[] array, String s) {
        if (array == null) {
            return false;
        } else {
            for (int i = 0; i < array.length; i++) {
                if (s.equals(array[i])) {
                    return true;
                }
            }
            return false;
        }

    }


    @Override
    protected void bindListeners() {
        weekLayout1.setOnClickListener(this);
        weekLayout2.setOnClickListener(this);
        weekLayout3.setOnClickListener(this);
        weekLayout4.setOnClickListener(this);
        weekLayout5.setOnClickListener(this);
        weekLayout6.setOnClickListener(this);
        weekLayout7.setOnClickListener(this);

        // The result is set before finish() so that the caller receives it, and the exit animation
        // runs after finish().
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String stringValue = collectSelectedWeeks();
                intent.putExtra("week", stringValue);
                // Passes the raw day list and its readable form side by side; for example "2,5" is
                // passed to formatDays as is.
                intent.putExtra("weekTranslate", ScheduleRule.formatDays(stringValue));
                setResult(RESULT_OK, intent);
                WeekPicketActivity.this.finish();
                exitAnimation();
            }
        });
    }

    /**
     * Builds the selection from icon visibility alone, always in ascending day order, whatever
     * order the days were tapped in.
     */
    private String collectSelectedWeeks() {
        ArrayList<String> checkedWeek = new ArrayList<String>();
        if (weekIcon1.getVisibility() == View.VISIBLE) {
            checkedWeek.add("1");
        }

        if (weekIcon2.getVisibility() == View.VISIBLE) {
            checkedWeek.add("2");
        }

        if (weekIcon3.getVisibility() == View.VISIBLE) {
            checkedWeek.add("3");
        }

        if (weekIcon4.getVisibility() == View.VISIBLE) {
            checkedWeek.add("4");
        }

        if (weekIcon5.getVisibility() == View.VISIBLE) {
            checkedWeek.add("5");
        }

        if (weekIcon6.getVisibility() == View.VISIBLE) {
            checkedWeek.add("6");
        }

        if (weekIcon7.getVisibility() == View.VISIBLE) {
            checkedWeek.add("7");
        }

        // With no days selected, the list is empty and the joined string is "".
        return TextUtils.join(",", checkedWeek);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_picket);

    }

    /**
     * Only INVISIBLE becomes VISIBLE; any other state, including GONE, becomes INVISIBLE.
     */
    private void toggleVisibility(View v) {
        if (v.getVisibility() == View.INVISIBLE) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row toggles its own day's icon, so a second tap on the same row clears that day.
        switch (v.getId()) {
            case R.id.rlWeek1:
                toggleVisibility(weekIcon1);
                break;
            case R.id.rlWeek2:
                toggleVisibility(weekIcon2);
                break;
            case R.id.rlWeek3:
                toggleVisibility(weekIcon3);
                break;
            case R.id.rlWeek4:
                toggleVisibility(weekIcon4);
                break;
            case R.id.rlWeek5:
                toggleVisibility(weekIcon5);
                break;
            case R.id.rlWeek6:
                toggleVisibility(weekIcon6);
                break;
            case R.id.rlWeek7:
                toggleVisibility(weekIcon7);
                break;

        }
    }
}
