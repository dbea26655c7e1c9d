package cn.talreno.esign.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 签署页展开式菜单的动画：图标组从底部按钮处依次飞入/飞回（飞回后隐藏，不再响应点击），按钮旋转。
 * initScreenMetrics按屏幕高度确定飞行距离，clearActivity在页面销毁时恢复默认值。
 */
public class AnimationUtil {
    private static final int DEFAULT_Y_OFFSET = 400;
    private static int yOffset = DEFAULT_Y_OFFSET;

    public static void initScreenMetrics(Activity a) {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        yOffset = dm.heightPixels / 2;
    }

    /** 页面销毁时恢复默认的飞行距离 */
    public static void clearActivity() {
        yOffset = DEFAULT_Y_OFFSET;
    }

    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    /** 子图标依次从下方飞入并显示 */
    public static void animateIconsIn(ViewGroup group, int durationMillis) {
        group.setVisibility(View.VISIBLE);
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(false);
            TranslateAnimation move = new TranslateAnimation(0, 0, yOffset, 0);
            move.setInterpolator(new OvershootInterpolator(1.5f));
            set.addAnimation(move);
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.setDuration(durationMillis);
            set.setStartOffset((long) i * 100 / Math.max(1, count));
            set.setFillAfter(true);
            child.startAnimation(set);
        }
    }

    /** 子图标依次飞回下方并隐藏 */
    public static void animateIconsOut(ViewGroup group, int durationMillis) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            AnimationSet set = new AnimationSet(false);
            TranslateAnimation move = new TranslateAnimation(0, 0, 0, yOffset);
            move.setInterpolator(new AnticipateInterpolator(1.5f));
            set.addAnimation(move);
            set.addAnimation(new AlphaAnimation(1f, 0f));
            set.setDuration(durationMillis);
            set.setStartOffset((long) (count - 1 - i) * 100 / Math.max(1, count));
            set.setFillAfter(true);
            final View target = child;
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    target.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            child.startAnimation(set);
        }
    }
}
