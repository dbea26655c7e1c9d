/*
 * String checks of the JunYu screens.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

public class Check {
    public static boolean IsStringNULL(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** The number the string holds, or 0 when it holds none. */
    public static int IsNum(String s) {
        if (IsStringNULL(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
