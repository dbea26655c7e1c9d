/*
 * Stand-in for the liveness SDK's countdown ring (the SDK is not served): draws the share of time
 * left as an arc with the seconds in the middle.
 */
package com.cytalin.face.livenessdetectionviewsdk.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCountDownProgressBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int remainMillis;
    private int totalMillis = 1;

    public CircularCountDownProgressBar(Context context) {
        this(context, null);
    }

    public CircularCountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        text.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void setRemainTimeSecond(int remainMillis, int totalMillis) {
        this.remainMillis = Math.max(0, remainMillis);
        this.totalMillis = Math.max(1, totalMillis);
        invalidate();
    }

    public void destory() {
        remainMillis = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = ring.getStrokeWidth();
        bounds.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(bounds, -90, 360f * remainMillis / totalMillis, false, ring);
        canvas.drawText(String.valueOf((remainMillis + 999) / 1000), getWidth() / 2f,
                getHeight() / 2f + text.getTextSize() / 3, text);
    }
}
