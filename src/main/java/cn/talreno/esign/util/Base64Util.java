package cn.talreno.esign.util;

import android.util.Base64;

/**
 * Base64编码（不换行），null编码为空串。
 */
public class Base64Util {
    public static String encode(byte[] data) {
        if (data == null)
            return "";
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
