/*
 * Null-safe JSON getters with defaults (server answers, OCR results, the OSS token); they hand on
 * to the bundled trinea JSON utilities.
 */
package cn.talreno.common.util.json;

import cn.trinea.android.common.a.c;

import org.json.JSONObject;

public class JsonHelper {

    public static String getString(JSONObject json, String key, String defaultValue) {
        return c.a(json, key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return c.a(json, key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        return c.a(json, key, defaultValue);
    }
}
