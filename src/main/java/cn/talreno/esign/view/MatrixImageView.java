package cn.talreno.esign.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片（文档页、大图预览）。图片先按控件大小居中等比放入，
 * 之后双指缩放（1至4倍）、双击在原大与2倍之间切换、放大后单指拖动。
 * getRawScaleX返回相对于初始放入时的缩放倍数，getImageMatrix的平移为图片左上角在控件中的位置。
 */
public class MatrixImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private float baseScale = 1f;
    private boolean zoomEnabled = true;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastX, lastY;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getRawScaleX() > 1.01f ? 1f : 2f;
                zoomBy(target / getRawScaleX(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** 关闭后图片保持初始放入的大小，不响应缩放与拖动 */
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        if (!enabled)
            fitImage();
    }

    /** 当前相对初始放入大小的缩放倍数 */
    public float getRawScaleX() {
        matrix.getValues(values);
        return baseScale == 0 ? 1f : values[Matrix.MSCALE_X] / baseScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (matrix == null)
            return; // called from the super constructor
        matrix.reset();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            baseScale = 1f;
            setImageMatrix(matrix);
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        baseScale = Math.min(vw / dw, vh / dh);
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float fx, float fy) {
        float current = getRawScaleX();
        float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
        factor = target / current;
        matrix.postScale(factor, factor, fx, fy);
        keepInBounds();
        setImageMatrix(matrix);
    }

    /** 图片比控件小时居中，比控件大时不留出空边 */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null)
            return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float vw = getWidth(), vh = getHeight();
        float dx = 0, dy = 0;
        if (rect.width() <= vw)
            dx = (vw - rect.width()) / 2f - rect.left;
        else if (rect.left > 0)
            dx = -rect.left;
        else if (rect.right < vw)
            dx = vw - rect.right;
        if (rect.height() <= vh)
            dy = (vh - rect.height()) / 2f - rect.top;
        else if (rect.top > 0)
            dy = -rect.top;
        else if (rect.bottom < vh)
            dy = vh - rect.bottom;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null)
            return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(getRawScaleX() > 1.01f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getRawScaleX() > 1.01f) {
                    float[] before = new float[9];
                    matrix.getValues(before);
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                    setImageMatrix(matrix);
                    matrix.getValues(values);
                    // 已拖到左右边缘时交还给ViewPager翻页
                    if (parent != null && values[Matrix.MTRANS_X] == before[Matrix.MTRANS_X]
                            && Math.abs(event.getX() - lastX) > Math.abs(event.getY() - lastY))
                        parent.requestDisallowInterceptTouchEvent(false);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
