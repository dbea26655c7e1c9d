/*
 * Null-tolerant equality: identical references, including two nulls, are equal; otherwise
 * o1.equals(o2) decides.
 */
package cn.trinea.android.common.a;

/**
 * The utils for object.
 */
public class e {
	/**
	 * judge whether two objects are equals, if o1 and o2 are both null, they are equal
	 *
	 * @return true if (null == o1 && null == o2) || o1.equals(o2)
	 */
	public static boolean a(Object o1, Object o2) {
		return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
	}
}
