/*
 * Holds two static helpers: one reads the app's version name, and the other accepts a file path
 * only if its extension is in a fixed list of document and image types.
 */
package cn.talreno.esign.util.signpad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.talreno.esign.SignApplication;

import java.util.regex.Pattern;

public class FileTypeChecker {

	/**
	 * @Title: getVersionName
	 * @Description:(获取app当前版本号)
	 */
	public static String getVersionName() {
		// Falls back to "1.0" when there is no context or the package lookup fails.
		Context context = SignApplication.getInstance()
				.getApplicationContext();
		if (null != context) {
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				return packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return "1.0";
	}

	public static boolean isAllowedFile(String filePath) {
		String allowedTypes[] = new String[] { "doc", "docx", "png", "jpg",
				"jpeg", "bmp", "htm", "html", "mht", "ps", "pdf" };
		String extension = cn.trinea.android.common.a.b_2.d(filePath);

		// A path whose extension is empty is rejected.
		if (!cn.trinea.android.common.a.i.a((CharSequence) extension)) {
			for (String allowedExt : allowedTypes) {
				// Quoting turns the extension into a literal pattern, so this is an exact,
				// case-sensitive match: "pdf" passes but "PDF" fails.
				if (Pattern.matches(Pattern.quote(extension), allowedExt))
					return true;
			}
		}

		return false;
	}
}
