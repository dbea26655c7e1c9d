package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * 字符串检查：是否为空（含"null"），以及转为整数（不是整数时为0）。
 */
public class Check {
    public static boolean IsStringNULL(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static int IsNum(String s) {
        if (IsStringNULL(s))
            return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
