package cn.talreno.esign.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.talreno.esign.R;

/**
 * 相机对焦框：startFocus在触摸点显示对焦中的框并做缩放动画，showFocusSuccess/showFocusFailed换成成功/失败的框，
 * 一秒后隐藏。
 */
public class FocusImageView extends ImageView {
    private static final long HIDE_DELAY = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        int w = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
        int h = getHeight() > 0 ? getHeight() : getLayoutParams() != null ? getLayoutParams().height : 0;
        setX(point.x - Math.max(w, 0) / 2f);
        setY(point.y - Math.max(h, 0) / 2f);
        handler.removeCallbacks(hide);
        setImageResource(R.drawable.utils_focus_focusing);
        setVisibility(View.VISIBLE);
        ScaleAnimation scale = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        startAnimation(scale);
        handler.postDelayed(hide, 3500);
    }

    public void showFocusSuccess() {
        showResult(R.drawable.utils_focus_success);
    }

    public void showFocusFailed() {
        showResult(R.drawable.utils_focus_failed);
    }

    private void showResult(int resId) {
        handler.removeCallbacks(hide);
        setImageResource(resId);
        handler.postDelayed(hide, HIDE_DELAY);
    }
}
