package cn.talreno.esign.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 发送验证码按钮：点击时先执行调用方的点击监听，监听里setmEnable(true)（通过检查、已发送）时开始倒计时，
 * 倒计时期间按钮不可用并显示剩余秒数，结束后回到初始文字并通知OnFinishListener。
 * 三套命名的设置方法等价：初始文字（setTextBefore/setDefaultText/setIdleText/setBeforeText）、
 * 倒计时文字（setTextAfter/setRetryText/setCountingText/setAfterText）、时长毫秒（setLength/setDuration/setCountdown）。
 * 文字为空时沿用布局里的文字。
 */
public class TimeButton extends Button implements View.OnClickListener {

    public interface OnFinishListener {
        void onFinish();
    }

    private long length = 60 * 1000L;
    private String textBefore;
    private String textAfter = "";
    private boolean mEnable = true;
    private View.OnClickListener clickListener;
    private OnFinishListener finishListener;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBefore = getText() == null ? "" : getText().toString();
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (l == this)
            super.setOnClickListener(l);
        else
            clickListener = l;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /** 点击监听里调用：false时本次点击不开始倒计时 */
    public void setmEnable(boolean enable) {
        this.mEnable = enable;
    }

    @Override
    public void onClick(View v) {
        mEnable = true;
        if (clickListener != null)
            clickListener.onClick(v);
        if (mEnable)
            start();
    }

    private void start() {
        cancelTimer();
        setEnabled(false);
        showRemaining(length);
        timer = new CountDownTimer(length, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(textBefore);
                if (finishListener != null)
                    finishListener.onFinish();
            }
        };
        timer.start();
    }

    private void showRemaining(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(TextUtils.isEmpty(textAfter) ? seconds + "秒" : textAfter + "(" + seconds + ")");
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** 停止倒计时，恢复为可点击的初始文字 */
    public void reset() {
        cancelTimer();
        setEnabled(true);
        setText(textBefore);
    }

    public void resetTimer() {
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public TimeButton setTextBefore(String text) {
        if (!TextUtils.isEmpty(text))
            textBefore = text;
        if (timer == null)
            setText(textBefore);
        return this;
    }

    public TimeButton setDefaultText(String text) {
        return setTextBefore(text);
    }

    public TimeButton setIdleText(String text) {
        return setTextBefore(text);
    }

    public TimeButton setBeforeText(String text) {
        return setTextBefore(text);
    }

    public TimeButton setTextAfter(String text) {
        textAfter = text == null ? "" : text;
        return this;
    }

    public TimeButton setRetryText(String text) {
        return setTextAfter(text);
    }

    public TimeButton setCountingText(String text) {
        return setTextAfter(text);
    }

    public TimeButton setAfterText(String text) {
        return setTextAfter(text);
    }

    public TimeButton setLength(long millis) {
        this.length = millis;
        return this;
    }

    public TimeButton setDuration(long millis) {
        return setLength(millis);
    }

    public TimeButton setCountdown(long millis) {
        return setLength(millis);
    }
}
