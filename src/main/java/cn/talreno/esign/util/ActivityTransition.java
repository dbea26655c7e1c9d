package cn.talreno.esign.util;

import android.app.Activity;

/**
 * 页面切换动画：淡入淡出。
 */
public class ActivityTransition {
    public static void overridePendingFade(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
