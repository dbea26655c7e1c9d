/*
 * A horizontal row of three dots in which one dot at a time shows the selected image. The
 * highlight moves right every 200 ms and wraps back to the first dot. init builds the dots and
 * starts a Handler loop. Each message's what field carries the index of the dot to highlight, and
 * mOldDot remembers the dot to clear on the next step.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talreno.tsignlivenesssdkbase.R2;

/**
 * 自定义WaitingBar
 *
 */
@SuppressLint("NewApi")
public class WaitingBar extends LinearLayout {

    private Context context;

    /**
     * The number of dots, which is also the point where UpdateHandler wraps the index.
     */
    private static final int NUM = 3;
    /**
     * The dot currently highlighted; it is cleared when the next message runs.
     */
    private ImageView mOldDot;
    /**
     * Drives the highlight loop while the view is attached to a window.
     */
    private UpdateHandler mUpdateHandler;

    public WaitingBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WaitingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WaitingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The bitmap is decoded only to read its size. All three dots share that size through one
        // LayoutParams object.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R2.Drawable2.junyu_office_waitingbar_indicator);
        LayoutParams dotLp = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        dotLp.leftMargin = 5;
        dotLp.rightMargin = 5;
        ImageView dot;
        for (int i = 0; i < NUM; i++) {
            dot = new ImageView(context);
            dot.setLayoutParams(dotLp);

            // The first dot starts out highlighted, so the row already looks right before the
            // first message runs.
            if (0 == i) {
                dot.setBackgroundResource(R2.Drawable2.junyu_office_waitingbar_indicator_sel);
            } else {
                dot.setBackgroundResource(R2.Drawable2.junyu_office_waitingbar_indicator);
            }

            addView(dot);
        }
        mOldDot = (ImageView) getChildAt(0);
        // The no-argument Handler binds to the looper of the thread running init. Because its
        // messages change views, the view must be built on the UI thread.
        mUpdateHandler = new UpdateHandler();
        mUpdateHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mUpdateHandler.removeCallbacksAndMessages(null);
        mUpdateHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        mUpdateHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: what 2 highlights the third dot, then page becomes 3, which equals NUM and
            // wraps to 0. The next message, 200 ms later, highlights the first dot.
            int page = msg.what;
            if (null != mOldDot) {
                mOldDot.setBackgroundResource(R2.Drawable2.junyu_office_waitingbar_indicator);
            }
            ImageView newDot= (ImageView) getChildAt(page);
            newDot.setBackgroundResource(R2.Drawable2.junyu_office_waitingbar_indicator_sel);
            mOldDot = newDot;
            page++;
            if (NUM == page) {
                page = 0;
            }
            // Each message schedules the next one, and the loop has no end condition of its own.
            sendEmptyMessageDelayed(page, 200);
        }
    }
}
