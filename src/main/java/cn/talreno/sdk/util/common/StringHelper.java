/*
 * Null-safe string tests.
 */
package cn.talreno.sdk.util.common;

public class StringHelper {

    public static boolean contains(String source, String part) {
        return source != null && part != null && source.contains(part);
    }
}
