/*
 * An ImageView that, once given a center rectangle, darkens everything around it, outlines it and
 * draws a face-guide bitmap stretched into it. setCenterRect stores the rectangle and schedules a
 * redraw, clearCenterRect removes it, and onDraw draws the overlay only while a rectangle is set.
 */
package cn.talreno.esign.util.jun_yu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.util.DisplayUtil;

public class DrawImageView extends ImageView {

    private Paint mLinePaint; // 画笔
    private Paint mAreaPaint; // 画笔
    /**
     * In the same coordinates as the canvas; null means no overlay is drawn.
     */
    private Rect mCenterRect = null;
    private Context mContext;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();// 初始化画笔资源
        mContext = context;
    }

    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAlpha(50);
        mLinePaint.setAntiAlias(true);

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setColor(Color.BLACK);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setAlpha(200);
    }

    public void clearCenterRect(Rect rect) {
        mCenterRect = null;
    }

    public Rect getCenterRect() {
        return mCenterRect;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterRect != null) {
            // The dark bands reach the screen size, not this view's size. For a 1080x1920 screen
            // and a rect (100, 400, 980, 1000), the bands cover y 0-400 and 1001-1920 across the
            // full width, then x 0-99 and 981-1080 between y 400 and 1001.
            Point screenMetrics = DisplayUtil.getScreenMetrics(mContext);
            // 绘制中间透明区以外的区域为黑色
            canvas.drawRect(0, 0, screenMetrics.x, mCenterRect.top, mAreaPaint);
            canvas.drawRect(0, mCenterRect.bottom + 1, screenMetrics.x, screenMetrics.y, mAreaPaint);
            canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1, mCenterRect.bottom + 1, mAreaPaint);
            canvas.drawRect(mCenterRect.right + 1, mCenterRect.top, screenMetrics.x, mCenterRect.bottom + 1, mAreaPaint);

            // 绘制中间透明区域的矩形框
            canvas.drawRect(mCenterRect, mLinePaint);

            Bitmap mBitmapCorner;
            // Decoded on every draw and recycled right after use, so no bitmap is held between
            // frames.
            mBitmapCorner = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_face);
            RectF dst = new RectF(mCenterRect.left, mCenterRect.top, mCenterRect.right, mCenterRect.bottom);
            canvas.drawBitmap(mBitmapCorner, null, dst, null);

            if (!mBitmapCorner.isRecycled()) {
                mBitmapCorner.recycle();
            }
        }
    }

    public void setCenterRect(Rect mCenterRect) {
        this.mCenterRect = mCenterRect;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
}
