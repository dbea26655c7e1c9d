package cn.talreno.esign.util.jun_yu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	public static Boolean GetBooleanByKey(Context context, String fileName,
			String strKey) {
		return GetBooleanByKeyDef(context, fileName, strKey, false);
	}

	/**
	 * 获取本地status，未设定时返回defaultIfnull
	 * 
	 * @param context
	 * @param fileName
	 * @param strKey
	 * @param defaultIfnull
	 * @return
	 */
	public static Boolean GetBooleanByKeyDef(Context context, String fileName,
			String strKey, Boolean defaultIfnull) {

		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		if (sp == null) {
			return defaultIfnull;
		}
		return sp.getBoolean(strKey, defaultIfnull);
	}

	/**
	 * 从本地缓存中通过key获取value，默认为defaultIfnull
	 * 
	 * @param context
	 * @param fileName
	 * @param strKey
	 * @return
	 */
	public static String GetStringByKey(Context context, String fileName,
			String strKey, String defaultIfnull) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		if (sp == null) {
			return defaultIfnull;
		}
		return sp.getString(strKey, defaultIfnull);
	}

	/**
	 * 从本地缓存中通过key获取value，默认为""
	 * 
	 * @param context
	 * @param fileName
	 * @param strKey
	 * @return
	 */
	public static String GetStringByKeyDef(Context context, String fileName,
			String strKey) {
		return GetStringByKey(context, fileName, strKey, "");
	}

	/**
	 * 修改Shared Preferences中键值对
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @param strKey
	 *            键
	 * @param strValue
	 *            值
	 */
	public static void ModifySpFile(Context context, String fileName,
			String strKey, String strValue) {
		// 创建一个SharePreferences实例文件，名字叫做fileName 代表私有文件
		SharedPreferences.Editor edit = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).edit();
		// 设置值
		edit.putString(strKey, strValue);
		// 提交
		edit.commit();
	}

}
