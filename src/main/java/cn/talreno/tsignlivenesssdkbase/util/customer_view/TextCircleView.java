/*
 * A TextView that draws a blue outline circle over its text on every pass. The circle is fitted to
 * a square whose side is the larger of the measured width and height, inset on each side by the
 * padding plus 3 px.
 */
package cn.talreno.tsignlivenesssdkbase.util.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R2;

public class TextCircleView extends TextView {
    private Paint paint;

    public TextCircleView(Context context) {
        super(context);
        initPaint();
    }

    public TextCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF oval = new RectF();

        // The paint settings are reapplied on every draw, and the colour is read from resources
        // each time.
        paint.setStrokeWidth(5);
        paint.setColor(getResources().getColor(R2.Color.tsign_tv_assist_blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        int diameter = 0;
        // Example: measured 120x80 with no padding gives a diameter of 120, so the oval runs from
        // (3,3) to (117,117).
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredWidth();
        } else {
            diameter = getMeasuredHeight();
        }
        oval.set(getPaddingLeft() + 3, getPaddingTop() + 3, diameter - getPaddingRight() - 3, diameter - getPaddingBottom() - 3);
        // A start of 0, a sweep of 360 and useCenter false draw a complete ring with no radii to
        // the centre.
        canvas.drawArc(oval,
                0, 360, false, paint);
    }
}
