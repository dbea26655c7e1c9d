/*
 * Draws a fixed scan frame over an image: a centred rectangle sized from the screen height, a
 * translucent white shade over everything outside it, and short blue bars at its four corners. The
 * screen size comes from CollectInfoInstance when that gives positive values, and from DisplayUtil
 * otherwise. onDraw recomputes the rectangle on every pass from the two stored sizes. A rectangle
 * passed to setCenterRect therefore only triggers a redraw and is replaced before it is used.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.DisplayUtil;

public class MaskView extends ImageView {
    /**
     * Rewritten by onDraw on each pass and then read for the shade and corner drawing.
     */
    private Rect mCenterRect = null;

    private Paint mLinePaint;// 画线(4条)的画笔
    private Paint mAreaPaint;// 非扫描区域的画笔
    private Paint mCornerPaint;// 画四角的画笔

    /**
     * Screen size in pixels, fixed at construction. This is not the view's own measured size.
     */
    int widthScreen;
    int heightScreen;
    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        if(CollectInfoInstance.getInstance()!=null){
            heightScreen = CollectInfoInstance.getInstance().getsHeight();
            widthScreen = CollectInfoInstance.getInstance().getsWidth();
        }

        // If either size is zero or negative, the real screen metrics are used instead. This
        // includes the case where the instance is null and both sizes stay 0.
        if(heightScreen<=0||widthScreen<=0){
            Point screenSize = DisplayUtil.getScreenMetrics(context);
            heightScreen = screenSize.y;
            widthScreen = screenSize.x;
        }
    }

    private void initPaint() {
        // 实例化画笔并打开抗锯齿
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔风格
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAlpha(50);// 设置画笔透明度
        mLinePaint.setAntiAlias(true);// 设置抗锯齿

        // 实例化画笔并打开抗锯齿
        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔颜色
        mAreaPaint.setColor(Color.WHITE);
        mAreaPaint.setStyle(Paint.Style.FILL);// 设置画笔风格
        mAreaPaint.setAlpha(128);// 设置画笔透明度

        // 实例化画笔并打开抗锯齿
        mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔颜色
        mCornerPaint.setColor(Color.parseColor("#0788ca"));
        // 设置画笔风格
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void clearCenterRect(Rect cRect) {
        mCenterRect = null;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame covers the middle half of the height, and its width is 0.32 of the height,
        // centred horizontally. Example: on a 1080x1920 screen, top is 480 and bottom is 1440; the
        // width is 614.4, so left is (1080-614.4)/2 truncated to 232 and right is 846.
        int top = (int) (heightScreen * 0.25);
        int edge = 0;
        int bottom = (int) (heightScreen * 0.75 - edge);
        int co = heightScreen;
        int left = (int) ((widthScreen - co * 0.32) / 2.0);
        int right = (int) (left + co * 0.32);
        mCenterRect = new Rect(left, top, right, bottom);
        canvas.drawRect(mCenterRect, mLinePaint);

        // 绘制四个角
        if (mCenterRect != null) {
            // 扫描区域外的阴影
            canvas.drawRect(0, 0, widthScreen, mCenterRect.top, mAreaPaint);
            canvas.drawRect(0, mCenterRect.bottom + 1, widthScreen,
                    heightScreen, mAreaPaint);
            canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1,
                    mCenterRect.bottom + 1, mAreaPaint);
            canvas.drawRect(mCenterRect.right + 1, mCenterRect.top,
                    widthScreen, mCenterRect.bottom + 1, mAreaPaint);

            // Each corner gets two bars, one horizontal and one vertical, 40 px long and 10 px
            // thick, drawn inside the frame edge. These sizes are raw pixels and are not scaled by
            // screen density.
            canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left+40, mCenterRect.top+10, mCornerPaint);
            canvas.drawRect(mCenterRect.right-40, mCenterRect.top, mCenterRect.right, mCenterRect.top+10, mCornerPaint);
            canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left+10, mCenterRect.top+40, mCornerPaint);
            canvas.drawRect(mCenterRect.right-10, mCenterRect.top, mCenterRect.right, mCenterRect.top+40, mCornerPaint);

            canvas.drawRect(mCenterRect.left, mCenterRect.bottom-10, mCenterRect.left+40, mCenterRect.bottom, mCornerPaint);
            canvas.drawRect(mCenterRect.right-40, mCenterRect.bottom-10, mCenterRect.right, mCenterRect.bottom, mCornerPaint);
            canvas.drawRect(mCenterRect.left, mCenterRect.bottom-40, mCenterRect.left+10, mCenterRect.bottom, mCornerPaint);
            canvas.drawRect(mCenterRect.right-10, mCenterRect.bottom-40, mCenterRect.right, mCenterRect.bottom, mCornerPaint);
        }
    }

    /**
     * Stores the rect and requests a redraw, which can be done from any thread. onDraw then
     * overwrites the rect with its own computed frame.
     */
    public void setCenterRect(Rect rect) {
        mCenterRect = rect;
        postInvalidate();
    }

}
