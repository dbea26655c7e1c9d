/*
 * The "done" mark of the liveness screens: start() draws a circle and then a check mark inside it
 * over about 600 ms, then calls the OnFinishListener once.
 */
package cn.talreno.tsignlivenesssdkbase.util.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DrawHookView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final int STEPS = 30;
    private static final int STEP_MS = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = STEPS;
    private OnFinishListener mOnFinish;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mProgress < STEPS) {
                mProgress++;
                invalidate();
                postDelayed(this, STEP_MS);
            } else if (mOnFinish != null) {
                OnFinishListener l = mOnFinish;
                mOnFinish = null;
                l.onFinish();
            }
        }
    };

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setOnFinish(OnFinishListener listener) {
        mOnFinish = listener;
    }

    public void start() {
        removeCallbacks(mStep);
        mProgress = 0;
        invalidate();
        postDelayed(mStep, STEP_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), pad = mPaint.getStrokeWidth();
        mOval.set(pad, pad, w - pad, h - pad);
        float half = STEPS / 2f;
        float circle = Math.min(1f, mProgress / half);
        canvas.drawArc(mOval, -90, 360 * circle, false, mPaint);
        if (mProgress > half) {
            float t = (mProgress - half) / half;
            float x1 = w * 0.28f, y1 = h * 0.52f, x2 = w * 0.45f, y2 = h * 0.68f, x3 = w * 0.74f, y3 = h * 0.36f;
            if (t <= 0.4f) {
                float k = t / 0.4f;
                canvas.drawLine(x1, y1, x1 + (x2 - x1) * k, y1 + (y2 - y1) * k, mPaint);
            } else {
                float k = (t - 0.4f) / 0.6f;
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                canvas.drawLine(x2, y2, x2 + (x3 - x2) * k, y2 + (y3 - y2) * k, mPaint);
            }
        }
    }
}
