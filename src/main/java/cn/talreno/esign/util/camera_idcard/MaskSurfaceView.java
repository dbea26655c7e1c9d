/*
 * Builds the capture screen from three stacked children: a SurfaceView showing the camera preview,
 * an overlay that greys out everything outside a centred mask rectangle and marks its corners, and
 * a hint line near the bottom. The constructor registers the view with the CameraHelper singleton,
 * so captured photos are cropped using the mask and view sizes read through getMaskSize. A change
 * in surface size records the view size and opens the camera, and destroying the surface releases
 * it. The mask size is set only through setMaskSize, and measuring forces the height to 4/3 of the
 * width.
 */
package cn.talreno.esign.util.camera_idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.h;
import cn.talreno.esign.R;

/**
 * 相机遮罩预览控件
 */
public class MaskSurfaceView extends RelativeLayout {
    /**
     * 遮罩高度
     */
    private int maskHeight;
    /**
     * 遮罩宽度
     */
    private int maskWidth;
    /**
     * 最终预览控件宽度
     */
    private int viewWidth;
    /**
     * 最终预览控件高度
     */
    private int viewHeight;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 实际预览控件
     */
    private PreviewSurfaceView previewView;
    /**
     * 遮罩覆盖层
     */
    private MaskOverlayView maskView;
    /**
     * 相机打开监听器
     */
    private OnOpenCameraListener openCameraListener;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The preview is added first and the overlay second, so the overlay draws above the camera
        // image; the hint text is added last, on top of both.
        previewView = new PreviewSurfaceView(context);
        maskView = new MaskOverlayView(context);
        maskView.setId(R.id.img1);
        this.addView(previewView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.addView(maskView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addHintView(context);
        //获取屏幕尺寸
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The screen size is read once here and only passed on to openCamera.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        // Registering here is what lets CameraHelper rotate and crop captured photos against this
        // view's mask.
        CameraHelper.getInstance().setMaskView(this);
    }

    /**
     * Adds the hint text centred at the bottom, with its bottom margin taken from h.a(context,
     * 100f).
     */
    private void addHintView(Context context) {
        TextView mTv = new TextView(context);
        mTv.setText("请将身份证正面朝上,四角对齐,点击拍摄");
        mTv.setFocusable(false);
        mTv.setFocusableInTouchMode(false);
        mTv.setTextSize(16f);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) h.a(context, 100f));
        params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mTv.setLayoutParams(params);
        addView(mTv);
    }

    /**
     * 设置遮罩层大小
     *
     * @param maskWidth
     * @param maskHeight
     */
    public void setMaskSize(Integer maskWidth, Integer maskHeight) {
        // Both values are unboxed, so null arguments throw NullPointerException; with width and
        // height at zero the overlay is not drawn and photos are not cropped.
        this.maskHeight = maskHeight;
        this.maskWidth = maskWidth;
    }

    public int[] getMaskSize() {

        // Returns a new array in the order {maskWidth, maskHeight, viewWidth, viewHeight};
        // CameraHelper reads the first three by index.
        MaskSize mask = new MaskSize();
        return mask.size;

    }

    /**
     * 控件大小变化时对预览控件大小的控制
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height becomes 4/3 of the given width, so 720 gives 960; a zero width keeps the
        // given height, and both measure modes are passed on unchanged.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        //以控件宽为基准，定义预览控件尺寸为 宽*4/3
        int newHeight = specWidth != 0 ? (int) (((float) specWidth / 3f) * 4f) : specHeight;
        //重新设置两个控件尺寸为预览控件尺寸
        super.onMeasure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.getMode(heightMeasureSpec)));
    }

    /**
     * 设置相机监听器
     *
     * @param openCameraListener
     */
    public void setOnOpenCameraListener(OnOpenCameraListener openCameraListener) {
        this.openCameraListener = openCameraListener;
    }

    //----------------------内部类-------------------------------------------

    /**
     * 相机打开监听器
     */
    public interface OnOpenCameraListener {
        /**
         * 打开相机错误
         */
        void onCameraError();
    }

    /**
     * Copies the mask and view sizes when it is built, so an array already handed out does not
     * change with later updates.
     */
    private class MaskSize {
        private int[] size;

        private MaskSize() {
            size = new int[]{maskWidth, maskHeight, viewWidth, viewHeight};
        }
    }

    /**
     * 手动渲染遮罩预览控件
     */
    private class MaskOverlayView extends View {

        private Paint maskPaint;
        private Paint cornerPaint;

        public MaskOverlayView(Context context) {
            super(context);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //设置遮罩色
            maskPaint.setColor(Color.GRAY);
            maskPaint.setStyle(Paint.Style.FILL);
            // Alpha 200 out of 255 leaves the camera image partly visible under the grey.
            maskPaint.setAlpha(200);


            cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //设置四角标记色
            cornerPaint.setColor(getResources().getColor(R.color.tv_main_red));
            cornerPaint.setStyle(Paint.Style.FILL);
            cornerPaint.setAlpha(255);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            //遮罩图层
            if (maskHeight != 0 || maskWidth != 0) {
                // Nothing is drawn unless at least one mask dimension is non-zero and both differ
                // from the view's.
                if (maskHeight != viewHeight && maskWidth != viewWidth) {
                    // The bands come from centred margins: a 600x380 mask in a 720x960 view gives
                    // 290 above and below and 60 on each side.
                    int maskTopHeight = Math.abs((viewHeight - maskHeight) / 2);
                    int maskRightWidth = Math.abs((viewWidth - maskWidth) / 2);
                    // Four grey bands (top, right, bottom, left) frame the uncovered rectangle;
                    // the left band runs one pixel past the mask's bottom edge.
                    canvas.drawRect(0, 0, viewWidth, maskTopHeight, maskPaint);
                    canvas.drawRect(viewWidth - maskRightWidth, maskTopHeight, viewWidth, viewHeight - maskTopHeight, maskPaint);
                    canvas.drawRect(0, viewHeight - maskTopHeight, viewWidth, viewHeight, maskPaint);
                    canvas.drawRect(0, maskTopHeight, maskRightWidth, maskHeight + maskTopHeight + 1, maskPaint);

                    // Each corner gets an L made of two 70x10 bars in the accent colour, drawn
                    // just inside the mask rectangle.
                    canvas.drawRect(maskRightWidth, maskTopHeight, maskRightWidth + 70, maskTopHeight + 10, cornerPaint);
                    canvas.drawRect(maskRightWidth, maskTopHeight, maskRightWidth + 10, maskTopHeight + 70, cornerPaint);

                    canvas.drawRect(maskWidth + maskRightWidth - 70, maskTopHeight, maskWidth + maskRightWidth, maskTopHeight + 10, cornerPaint);
                    canvas.drawRect(maskWidth + maskRightWidth - 10, maskTopHeight, maskWidth + maskRightWidth, maskTopHeight + 70, cornerPaint);

                    canvas.drawRect(maskRightWidth, maskHeight + maskTopHeight - 70, maskRightWidth + 10, maskHeight + maskTopHeight, cornerPaint);
                    canvas.drawRect(maskRightWidth, maskHeight + maskTopHeight - 10, maskRightWidth + 70, maskHeight + maskTopHeight, cornerPaint);

                    canvas.drawRect(maskWidth + maskRightWidth - 70, maskHeight + maskTopHeight - 10, maskWidth + maskRightWidth, maskHeight + maskTopHeight, cornerPaint);
                    canvas.drawRect(maskWidth + maskRightWidth - 10, maskHeight + maskTopHeight - 70, maskWidth + maskRightWidth, maskHeight + maskTopHeight, cornerPaint);
                    super.onDraw(canvas);
                }
            }
        }
    }

    /**
     * 实际预览控件
     */
    private class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder holder;

        public PreviewSurfaceView(Context context) {
            super(context);
            holder = this.getHolder();
            holder.setFormat(PixelFormat.TRANSPARENT);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Registering this view as the callback makes surfaceChanged open the camera and
            // surfaceDestroyed release it.
            holder.addCallback(this);
        }

        /**
         * Nothing happens here; the camera waits for surfaceChanged, where the surface size is
         * known.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The surface size becomes the view size used by the overlay and by photo cropping.
            MaskSurfaceView.this.viewWidth = width;
            MaskSurfaceView.this.viewHeight = height;
            try {
                // Runs on every size change; openCamera releases any camera already open before
                // opening it again.
                CameraHelper.getInstance().openCamera(holder, format, MaskSurfaceView.this.viewWidth, MaskSurfaceView.this.viewHeight, MaskSurfaceView.this.screenWidth, MaskSurfaceView.this.screenHeight);
            } catch (Exception e) {
                //相机打开失败，回调
                if (MaskSurfaceView.this.openCameraListener != null) {
                    // The failure is reported only when a listener is set; otherwise it is
                    // swallowed.
                    MaskSurfaceView.this.openCameraListener.onCameraError();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Frees the camera and tone generator whenever the preview surface goes away.
            CameraHelper.getInstance().release();
        }
    }
}
