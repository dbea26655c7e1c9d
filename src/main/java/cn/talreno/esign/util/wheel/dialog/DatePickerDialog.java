package cn.talreno.esign.util.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.talreno.esign.util.wheel.widget.adapters.AbstractWheelTextAdapter;
import cn.talreno.esign.util.wheel.widget.views.OnWheelChangedListener;
import cn.talreno.esign.util.wheel.widget.views.WheelView;

/**
 * 年、月、日三个滚轮的日期选择框。setDate(年, 月(1-12), 日)设初值，点"确定"后以
 * OnDateSelectedListener交回年（4位）、月、日（2位）文字。
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

    private static final int FIRST_YEAR = 1900;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final NumberAdapter dayAdapter;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 50;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = newWheel(context, wheels, new NumberAdapter(context, FIRST_YEAR, lastYear, "%d年"));
        monthWheel = newWheel(context, wheels, new NumberAdapter(context, 1, 12, "%d月"));
        dayAdapter = new NumberAdapter(context, 1, 31, "%d日");
        dayWheel = newWheel(context, wheels, dayAdapter);
        root.addView(wheels);

        OnWheelChangedListener updateDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.addChangingListener(updateDays);
        monthWheel.addChangingListener(updateDays);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDateSelected(String.valueOf(FIRST_YEAR + yearWheel.getCurrentItem()),
                            twoDigits(monthWheel.getCurrentItem() + 1), twoDigits(dayWheel.getCurrentItem() + 1));
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private static WheelView newWheel(Context context, LinearLayout parent, NumberAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** month为1-12 */
    public void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(Math.max(0, year - FIRST_YEAR));
        monthWheel.setCurrentItem(Math.max(0, month - 1));
        updateDays();
        dayWheel.setCurrentItem(Math.max(0, Math.min(day, dayAdapter.max) - 1));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayAdapter.max != days) {
            dayAdapter.max = days;
            dayWheel.setViewAdapter(dayAdapter);
            if (dayWheel.getCurrentItem() >= days)
                dayWheel.setCurrentItem(days - 1);
        }
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static class NumberAdapter extends AbstractWheelTextAdapter {
        final int min;
        int max;
        final String format;

        NumberAdapter(Context context, int min, int max, String format) {
            super(context, TEXT_VIEW_ITEM_RESOURCE, 0, -1, 16, 16);
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.format(format, min + index);
        }
    }
}
