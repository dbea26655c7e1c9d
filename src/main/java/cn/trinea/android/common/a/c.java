/*
 * Reads typed values from a JSONObject by key. Each getter falls back to a caller-supplied default
 * when the object is null, when the key fails i's CharSequence emptiness check, or when the
 * org.json getter throws JSONException. The primitive overloads box their default and delegate to
 * the matching boxed overload. The shared static flag only controls whether a caught exception's
 * stack trace is printed.
 */
package cn.trinea.android.common.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 的工具类。
 */
public class c {

	/**
	 * 在读取数据出错的时候是否打印异常堆栈
	 */
	public static boolean a = true;

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static double a(JSONObject json, String key, double defaultValue) {
		// Boxing the primitive default selects the Double overload. Its result is either the JSON
		// value or that boxed default, never null, so unboxing on return cannot fail.
		return a(json, key, Double.valueOf(defaultValue));
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static int a(JSONObject json, String key, int defaultValue) {
		// Same boxing delegation as the double form; the Integer overload's result is never null
		// here.
		return a(json, key, Integer.valueOf(defaultValue));
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static long a(JSONObject json, String key, long defaultValue) {
		// Same boxing delegation; the boxed default guarantees a non-null Long to unbox.
		return a(json, key, Long.valueOf(defaultValue));
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static Double a(JSONObject json, String key, Double defaultValue) {
		// The key test uses the CharSequence overload of i.a, so a key spelled "null" is rejected
		// like an empty one and the default is returned.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				// A missing key or a value that cannot be read as a double throws JSONException,
				// which falls through to the default below.
				return json.getDouble(key);
			} catch (JSONException e) {
				// The flag affects only printing; the default is returned either way.
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static Integer a(JSONObject json, String key, Integer defaultValue) {
		// Same guard as the Double form; a null Integer default makes this method return null.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				return json.getInt(key);
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static Long a(JSONObject json, String key, Long defaultValue) {
		// Same guard; a null Long default is returned as null.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				return json.getLong(key);
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static String a(JSONObject json, String key, String defaultValue) {
		// Same guard; the caller's default, possibly null, covers every failure.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				return json.getString(key);
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static JSONArray a(JSONObject json, String key, JSONArray defaultValue) {
		// Same guard; a missing or non-array value yields the default.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				return json.getJSONArray(key);
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static JSONObject a(JSONObject json, String key, JSONObject defaultValue) {
		// Same guard; a missing or non-object value yields the default.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				return json.getJSONObject(key);
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static boolean a(JSONObject json, String key, Boolean defaultValue) {
		// defaultValue must not be null here: the return type is primitive, so the fallback
		// unboxes it.
		if (json != null && !i.a((CharSequence) key)) {
			try {
				return json.getBoolean(key);
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 根据key获取json中对应的数据。
	 */
	public static String[] a(JSONObject json, String key, String[] defaultValue) {
		if (json != null && !i.a((CharSequence) key)) {
			try {
				JSONArray arrayJson = json.getJSONArray(key);
				if (arrayJson != null) {
					// An empty JSON array gives a zero-length String array, not the default. If
					// any element cannot be read as a string, the partly filled array is dropped
					// and the default is returned.
					String[] arrString = new String[arrayJson.length()];
					for (int j = 0; j < arrayJson.length(); j++) {
						arrString[j] = arrayJson.getString(j);
					}
					return arrString;
				}
			} catch (JSONException e) {
				if (a) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}
}
