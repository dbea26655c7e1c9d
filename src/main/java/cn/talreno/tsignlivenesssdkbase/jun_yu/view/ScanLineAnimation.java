/*
 * Moves the scan line of the JunYu photo screen from the top of its parent to the bottom, over and
 * over, each pass taking the given time.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class ScanLineAnimation {
    private final View mView;
    private final long mDuration;

    public ScanLineAnimation(View view, long duration) {
        mView = view;
        mDuration = duration;
    }

    public void startAnimation() {
        if (mView == null) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        anim.setDuration(mDuration);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        mView.setVisibility(View.VISIBLE);
        mView.startAnimation(anim);
    }

    public void stopAnimation() {
        if (mView != null) {
            mView.clearAnimation();
            mView.setVisibility(View.INVISIBLE);
        }
    }
}
