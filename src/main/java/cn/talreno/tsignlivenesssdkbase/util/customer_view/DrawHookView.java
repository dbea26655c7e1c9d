package cn.talreno.tsignlivenesssdkbase.util.customer_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 成功对勾动画：先画一个圆，再画圆内的对勾，画完后通知OnFinishListener。
 */
public class DrawHookView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;
    private OnFinishListener onFinishListener;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2E, 0xB8, 0x5C));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnFinish(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    /** 从头播放动画 */
    public void start() {
        if (animator != null)
            animator.cancel();
        progress = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onFinishListener != null)
                    onFinishListener.onFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        if (r <= 0)
            return;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // 前60%画圆，后40%画对勾
        float circle = Math.min(progress / 0.6f, 1f);
        canvas.drawArc(oval, -90, 360 * circle, false, paint);
        if (progress <= 0.6f)
            return;
        float hook = (progress - 0.6f) / 0.4f;
        float x1 = cx - r * 0.5f, y1 = cy;
        float x2 = cx - r * 0.1f, y2 = cy + r * 0.4f;
        float x3 = cx + r * 0.55f, y3 = cy - r * 0.35f;
        float first = Math.min(hook / 0.4f, 1f);
        canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, paint);
        if (hook > 0.4f) {
            float second = (hook - 0.4f) / 0.6f;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, paint);
        }
    }
}
