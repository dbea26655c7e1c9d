/*
 * String emptiness checks under two rules, plus null-safe equality delegated to e.a.
 */
package cn.trinea.android.common.a;

/**
 * The utils for string.
 *
 */
public class i {
	/**
	 * Also treats the literal text "null" as empty. A String argument picks the trimming overload
	 * below, so callers cast to CharSequence to get this rule.
	 */
	public static boolean a(CharSequence str) {
        return str == null || str.length() == 0 || "null".equals(str);
	}
	
    public static boolean a(String str) {
        // Whitespace-only strings count as empty here, but "null" does not.
        return str == null || str.trim().length() == 0;
    }

	/**
	 * judge whether str1 equals str2, if both are null, they are equal
	 */
	public static boolean a(String str1, String str2) {
		return e.a(str1, str2);
	}
}
