package cn.talreno.esign.util.signpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板：触摸轨迹按相邻四点求控制点连成三次贝塞尔曲线（BezierCurve、TimedPoint、PointPair），
 * 笔画粗细随书写速度在最细与最粗之间变化。getSignatureBitmap返回白底的签名图。
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;

    private final List<TimedPoint> points = new ArrayList<>();
    private final Paint paint = new Paint();
    private float minWidth;
    private float maxWidth;
    private float lastVelocity;
    private float lastWidth;
    private boolean empty = true;
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;
    private OnSignedListener onSignedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        minWidth = 3 * density;
        maxWidth = 7 * density;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        clear();
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.onSignedListener = listener;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        points.clear();
        lastVelocity = 0;
        lastWidth = (minWidth + maxWidth) / 2;
        signatureBitmap = null;
        signatureCanvas = null;
        setEmpty(true);
        invalidate();
    }

    /** 白底的签名图 */
    public Bitmap getSignatureBitmap() {
        Bitmap original = getTransparentSignatureBitmap();
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(original, 0, 0, null);
        return result;
    }

    public Bitmap getTransparentSignatureBitmap() {
        ensureSignatureBitmap();
        return signatureBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                points.clear();
                lastVelocity = 0;
                lastWidth = (minWidth + maxWidth) / 2;
                addPoint(new TimedPoint(x, y));
                if (onSignedListener != null)
                    onSignedListener.onStartSigning();
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(new TimedPoint(x, y));
                break;
            case MotionEvent.ACTION_UP:
                addPoint(new TimedPoint(x, y));
                getParent().requestDisallowInterceptTouchEvent(true);
                setEmpty(false);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null)
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
    }

    private void setEmpty(boolean newValue) {
        if (empty == newValue)
            return;
        empty = newValue;
        if (onSignedListener != null) {
            if (empty)
                onSignedListener.onClear();
            else
                onSignedListener.onSigned();
        }
    }

    private void addPoint(TimedPoint newPoint) {
        points.add(newPoint);
        if (points.size() > 2) {
            // 只有三个点时补上第一个点，使曲线从起点开始
            if (points.size() == 3)
                points.add(0, points.get(0));
            PointPair c2 = calculateCurveControlPoints(points.get(0), points.get(1), points.get(2));
            PointPair c3 = calculateCurveControlPoints(points.get(1), points.get(2), points.get(3));
            BezierCurve curve = new BezierCurve(points.get(1), c2.second, c3.first, points.get(2));

            float velocity = curve.end.velocityFrom(curve.start);
            if (Float.isInfinite(velocity))
                velocity = lastVelocity;
            velocity = VELOCITY_FILTER_WEIGHT * velocity + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
            float newWidth = Math.max(maxWidth / (velocity + 1), minWidth);
            addBezier(curve, lastWidth, newWidth);
            lastVelocity = velocity;
            lastWidth = newWidth;
            points.remove(0);
        }
    }

    private void addBezier(BezierCurve curve, float startWidth, float endWidth) {
        ensureSignatureBitmap();
        float originalWidth = paint.getStrokeWidth();
        float widthDelta = endWidth - startWidth;
        float drawSteps = (float) Math.floor(curve.getLength());
        for (int i = 0; i < drawSteps; i++) {
            float t = i / drawSteps;
            float tt = t * t;
            float ttt = tt * t;
            float u = 1 - t;
            float uu = u * u;
            float uuu = uu * u;
            float x = uuu * curve.start.x + 3 * uu * t * curve.control1.x + 3 * u * tt * curve.control2.x + ttt * curve.end.x;
            float y = uuu * curve.start.y + 3 * uu * t * curve.control1.y + 3 * u * tt * curve.control2.y + ttt * curve.end.y;
            paint.setStrokeWidth(startWidth + ttt * widthDelta);
            signatureCanvas.drawPoint(x, y, paint);
        }
        paint.setStrokeWidth(originalWidth);
    }

    private PointPair calculateCurveControlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        float dx1 = s1.x - s2.x;
        float dy1 = s1.y - s2.y;
        float dx2 = s2.x - s3.x;
        float dy2 = s2.y - s3.y;
        float m1x = (s1.x + s2.x) / 2f, m1y = (s1.y + s2.y) / 2f;
        float m2x = (s2.x + s3.x) / 2f, m2y = (s2.y + s3.y) / 2f;
        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
        float k = (l1 + l2) == 0 ? 0 : l2 / (l1 + l2);
        float cmx = m2x + (m1x - m2x) * k;
        float cmy = m2y + (m1y - m2y) * k;
        float tx = s2.x - cmx;
        float ty = s2.y - cmy;
        return new PointPair(new TimedPoint(m1x + tx, m1y + ty), new TimedPoint(m2x + tx, m2y + ty));
    }

    private void ensureSignatureBitmap() {
        if (signatureBitmap == null) {
            signatureBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }
}
