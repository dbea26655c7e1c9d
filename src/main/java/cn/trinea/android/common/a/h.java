/*
 * Converts dp to pixels using the context's display density; b rounds a's result to a whole pixel.
 */
package cn.trinea.android.common.a;

import android.content.Context;

/**
 * The utils for display.
 *
 */
public class h {
	public static float a(Context context, float dp) {
		if (context == null) {
			return -1;
		}
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float b(Context context, float dp) {
		// For 1.5dp at density 1.5, a gives 2.25 and this gives 2. A null context turns -1 into
		// (int)(-0.5), which is 0.
		return (int) (a(context, dp) + 0.5f);
	}
}
