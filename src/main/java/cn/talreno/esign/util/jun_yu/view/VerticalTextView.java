/*
 * A TextView drawn rotated a quarter turn. Measurement and frame swap width and height so the text
 * lays out along the long side, and draw rotates the canvas back into the view. Bottom vertical
 * gravity selects bottom-up reading; any other gravity reads top-down.
 */
package cn.talreno.esign.util.jun_yu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {
    final boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        if (Gravity.isVertical(gravity)
                && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            // Keeps the horizontal bits and replaces bottom with top; the bottom choice is
            // remembered in topDown instead.
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                    | Gravity.TOP);
            topDown = false;
        } else
            topDown = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (topDown) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }
        // Clips to the rotated bounds within the current clip; Region.Op.REPLACE is not used, as
        // Android 9 and later refuse it.
        canvas.clipRect(0, 0, getWidth(), getHeight());

        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then reports the result swapped back, so a 100x400 slot
        // is measured as 400x100 text.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, l + b - t, t + r - l);
    }
}
