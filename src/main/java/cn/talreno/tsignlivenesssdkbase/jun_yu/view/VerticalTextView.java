/*
 * A TextView that lays out and draws its text turned 90 degrees. Measuring and framing swap width
 * and height, and draw rotates the canvas to match. Bottom vertical gravity selects the reverse
 * rotation; any other gravity selects the forward one.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView  extends TextView {

    final boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        // Bottom gravity is replaced by top gravity, keeping the horizontal part; the original
        // choice survives only as topDown.
        if(Gravity.isVertical(gravity) && (gravity&Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity&Gravity.HORIZONTAL_GRAVITY_MASK)|Gravity.TOP);
            topDown = false;
        } else {
            topDown = true;
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // Translating by the height before a 90 degree turn brings the rotated text back into the
        // visible area. The -90 branch translates by the width for the same reason.
        if (topDown){
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        }
        else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }

        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the text with the specs swapped, then reports the result swapped back. For
        // example, text measuring 200 wide and 40 high takes up 40 by 200.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        // Keeps the left/top corner but swaps the extents, so internally the TextView keeps the
        // width and height of unrotated text.
        return super.setFrame(l, t, l+(b-t), t+(r-l));
    }


}
