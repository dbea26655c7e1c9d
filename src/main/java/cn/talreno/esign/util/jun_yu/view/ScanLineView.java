/*
 * Animates a scan line that moves down inside a center rectangle and then restarts from its top.
 * Each scanning draw advances the line, draws it, and schedules a redraw of just the rectangle 5
 * ms later. The loop therefore keeps itself going until the rectangle is cleared or stopScan is
 * called.
 */
package cn.talreno.esign.util.jun_yu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.util.DisplayUtil;

public class ScanLineView extends View {
    private Rect mCenterRect = null;
    public final static long ANIMATION_DELAY = 5;// 刷新界面的时间
    private boolean bScan = true;
    private Bitmap scanBitmap = null;
    /**
     * Static, so every instance shares the line height of the last decoded bitmap.
     */
    private static int SCAN_LINE_WIDTH;
    private int slideTop;
    private int slideBottom;
    private boolean isFirst;
    public final static int scanStep = 25;

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearCenterRect(Rect rect) {
        mCenterRect = null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mCenterRect == null) {
            return;
        }
        if (!isScan()) {
            return;
        }
        if (scanBitmap == null) {
            scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sanline7);
            SCAN_LINE_WIDTH = scanBitmap.getHeight();
        }
        if (!isFirst) {
            isFirst = true;
            slideTop = mCenterRect.top + scanStep + 5;
            slideBottom = mCenterRect.bottom;
        }
        slideTop += scanStep;
        if (slideTop >= slideBottom - SCAN_LINE_WIDTH / 2) {
            slideTop = mCenterRect.top + scanStep + 5;
        }
        RectF dst = new RectF(mCenterRect.left + 1, slideTop - SCAN_LINE_WIDTH / 2, mCenterRect.right - 1, slideTop + SCAN_LINE_WIDTH / 2);
        canvas.drawBitmap(scanBitmap, null, dst, null);
        postInvalidateDelayed(ANIMATION_DELAY, mCenterRect.left, mCenterRect.top, mCenterRect.right, mCenterRect.bottom);
    }

    public Rect getCenterRect() {
        return mCenterRect;
    }

    protected boolean isScan() {
        return bScan;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scanBitmap != null && !scanBitmap.isRecycled()) {
            scanBitmap.recycle();
            // Set to null so a later draw decodes the bitmap again.
            scanBitmap = null;
        }

    }

    public void setCenterRect(Rect mCenterRect) {
        this.mCenterRect = mCenterRect;
        postInvalidate();
    }

    public void startScan() {
        // Does not invalidate, so the line resumes only on the next draw triggered elsewhere, such
        // as by setCenterRect.
        bScan = true;
    }

    public void stopScan() {
        bScan = false;
    }
}
