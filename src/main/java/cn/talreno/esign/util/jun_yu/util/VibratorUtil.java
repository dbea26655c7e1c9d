package cn.talreno.esign.util.jun_yu.util;

import android.content.Context;
import android.os.Vibrator;

/** 手机震动 */
public class VibratorUtil {
	/**
	 * @param context
	 *            上下文
	 * @param milliseconds
	 *            震动时间（毫秒）
	 */
	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	/**
	 * @param context
	 *            上下文
	 * @param pattern
	 *            Uise long[] pattern ={ 100,40,100,50,....} 停 开 停 开
	 * @param isRepeat
	 *            是否反复震动，如果是true，反复震动，如果是false，只震动一次
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) context.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}
}
