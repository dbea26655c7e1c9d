/*
 * Edits a schedule made of a week-day string, shown as raw and translated text, and an hour and
 * minute picked on two cyclic wheels. onCreate creates the StatusPresenter. BaseActivity's first
 * onStart then runs initViews, which reads the "time" and "week" extras and fills the wheels,
 * followed by bindListeners. Wheel changes update selectedHour and selectedMinute. The week row
 * opens WeekPicketActivity and takes its answer in onActivityResult, and the save button sends the
 * week and time to the presenter. The presenter answers through the LoadableView callbacks:
 * onLoadRetry returns the values to the caller and finishes, and onLoadEnd shows a failure toast.
 */
package cn.talreno.esign.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.model.ScheduleRule;
import cn.talreno.esign.presenter2.StatusPresenter;
import cn.talreno.esign.util.wheel.widget.adapters.AbstractWheelTextAdapter;
import cn.talreno.esign.util.wheel.widget.views.OnWheelChangedListener;
import cn.talreno.esign.util.wheel.widget.views.WheelView;
import cn.talreno.esign.view.mvp.LoadableView;

import java.util.ArrayList;
import java.util.Calendar;

public class WheelWeekTimePickerActivity extends BaseActivity implements LoadableView {

	StatusPresenter savePresenter;

	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelTimeAdapter hourAdapter;
	private WheelTimeAdapter minuteAdapter;
	TextView weekValueView,weekTranslateView;
	RelativeLayout weekPickerLayout;

	/**
	 * Text of the chosen hour and minute, joined by getSelectedTime into the value that is saved
	 * and returned.
	 */
	private String selectedHour, selectedMinute;
	private ArrayList<String> hourList = new ArrayList<String>();
	private ArrayList<String> minuteList = new ArrayList<String>();
	/**
	 * Sizes for the highlighted entry and for all others, shared by both adapters and by
	 * highlightItem.
	 */
	private int selectedTextSize = 24;
	private int normalTextSize = 14;

	private void loadIntentData() {
		Intent intent = this.getIntent();
			String timeStr = intent.getStringExtra("time");
			// A time extra is used only if it splits on ':' into exactly two parts. For example,
			// "7:45" gives hour "7" and minute "45". Otherwise the current clock time is used.
			if (cn.trinea.android.common.a.i.a((CharSequence) timeStr) == false && timeStr.split(":").length == 2) {
				String[] times = timeStr.split(":");
				selectedHour = times[0];
				selectedMinute = times[1];
			}
			else
			{
				Calendar cal = Calendar.getInstance();
				selectedHour = "" + cal.get(Calendar.HOUR_OF_DAY);
				selectedMinute = (cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE);
			}
		String weekStr= getIntent().getStringExtra("week");
		weekValueView.setText(weekStr);
		weekTranslateView.setText(ScheduleRule.formatDays(weekStr));
		
	}

	/**
	 * Linear search by exact text. When nothing matches it returns 0, the same as the first entry,
	 * so the wheel then starts at "0" or "00".
	 */
	public int indexOfItem(String time, ArrayList<String> source) {

		for (int i = 0; i < source.size(); i++) {

			if (time.equals(source.get(i))) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void initViews() {
		titleCheckButton.setText("存储");
		titleText.setText("消息通知");
		weekPickerLayout=(RelativeLayout) findViewById(R.id.rlWeekPicker);
		weekValueView=(TextView) findViewById(R.id.tvWeekValue);
		weekTranslateView=(TextView) findViewById(R.id.tvWeekTranslate);
		// This needs the week views found just above. It must also come before the wheel setup
		// below, which places each wheel from selectedHour and selectedMinute.
		loadIntentData();

		hourWheel = (WheelView) findViewById(R.id.wv_birth_year);
		minuteWheel = (WheelView) findViewById(R.id.wv_birth_month);

		this.initHours();
		// The matched index is given both to the adapter and to the wheel as the starting entry.
		hourAdapter = new WheelTimeAdapter(this, hourList, indexOfItem(selectedHour, hourList), selectedTextSize, normalTextSize);

		hourWheel.setVisibleItems(5);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(indexOfItem(selectedHour, hourList));

		this.initMinutes();
		minuteAdapter = new WheelTimeAdapter(this, minuteList, indexOfItem(selectedMinute, minuteList), selectedTextSize, normalTextSize);

		Log.d("devlog", " currentMinute=" + selectedMinute);
		Log.d("devlog", " getIndex(currentMinute, arry_minutes)=" + indexOfItem(selectedMinute, minuteList));
		minuteWheel.setVisibleItems(5);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(indexOfItem(selectedMinute, minuteList));

		// Cyclic wheels wrap around, so scrolling past 23 returns to 0 and past 59 returns to 00.
		hourWheel.setCyclic(true);
		minuteWheel.setCyclic(true);
	}

	/**
	 * Walks every item view the adapter holds, and each must be a TextView. The one whose text
	 * equals item gets selectedTextSize and the rest get normalTextSize.
	 */
	public void highlightItem(String item, WheelTimeAdapter adapter) {
		ArrayList<View> arry_views = adapter.getItemViews();
		int length = arry_views.size();
		for (int i = 0; i < length; i++) {
			TextView textvew = (TextView) arry_views.get(i);
			if (item.equals(textvew.getText().toString())) {
				textvew.setTextSize(selectedTextSize);
			} else {

				textvew.setTextSize(normalTextSize);
			}
		}
	}

	@Override
	protected void bindListeners() {
		hourWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Log.d("devlog", "oldValue=" + oldValue + " newValue=" + newValue);
				// Reads the wheel's current item rather than newValue, and stores that entry's
				// text as the hour.
				selectedHour = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(selectedHour, hourAdapter);
			}
		});

		minuteWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Log.d("devlog", "oldValue=" + oldValue + " newValue=" + newValue);
				selectedMinute = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(selectedMinute, minuteAdapter);
			}
		});

		titleCheckButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap within one second of the last accepted click on any screen is ignored.
				if (isDoubleClick())
					return;
				// An empty week view sends an empty string.
				String week="";
				if(!cn.trinea.android.common.a.i.a(weekValueView.getText()))
					week=weekValueView.getText().toString();
				
				// The outcome comes back through onLoadStart, onLoadEnd and onLoadRetry below.
				savePresenter.requestStatus(week,getSelectedTime());

			}

		});
		weekPickerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WheelWeekTimePickerActivity.this,WeekPicketActivity.class);
				intent.putExtra("week", weekValueView.getText());
				// Request code 201 is the one onActivityResult handles. The current week text goes
				// along under "week".
				startActivityForResult(intent, 201);				
				enterAnimation();				
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onLoadStart() {
		savePresenter.refresh();

	}

	@Override
	public void onLoadEnd() {
		showToast("保存失败");
	}

	@Override
	public void onLoadRetry() {
		// Returns the time, for example "7:05", and the raw week text to the caller as RESULT_OK,
		// then closes.
		Intent intent = new Intent();
		intent.putExtra("time", getSelectedTime());
		intent.putExtra("week", weekValueView.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Text adapter over a list of strings. Each row uses item_birth_year, with its text in
	 * tempValue.
	 */
	private class WheelTimeAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> items;

		protected WheelTimeAdapter(Context context, ArrayList<String> itemTexts, int currentItem,
				int selectedTextSize, int normalTextSize) {
			super(context, R.layout.item_birth_year, 0, currentItem, selectedTextSize, normalTextSize);
			this.items = itemTexts;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}
	}

	/**
	 * Hours are unpadded, "0" to "23", while minutes have two digits, "00" to "59". Incoming text
	 * must use the same form to match in indexOfItem. Both methods append to field lists, and
	 * BaseActivity runs initViews only once per instance.
	 */
	public void initHours() {
		for (int i = 0; i <= 23; i++) {
			hourList.add("" + i);
		}
	}

	public void initMinutes() {
		for (int i = 0; i <= 59; i++) {
			if (i >= 0 && i < 10) {
				minuteList.add("0" + i);
			} else {
				minuteList.add("" + i);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 201 is handled. The "week" and "weekTranslate" extras replace both texts.
		if (requestCode == 201 && data != null) {
			String week = data.getStringExtra("week");
			String weekTranslate=data.getStringExtra("weekTranslate");
			weekValueView.setText(week);
			weekTranslateView.setText(weekTranslate);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wheel_week_time_picker);
		
		
		// Created here so it exists before onStart runs bindListeners.
		this.savePresenter = new StatusPresenter(this);
	}
	/**
	 * Joins the two parts with ':', so "7" and "05" give "7:05", the same form that loadIntentData
	 * parses.
	 */
	String getSelectedTime()
	{
		return this.selectedHour+":"+this.selectedMinute;
	}

}
