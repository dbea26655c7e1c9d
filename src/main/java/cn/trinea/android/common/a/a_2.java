/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal. The public method
 * hashes the string's bytes, then hands the 16-byte digest to the byte-to-hex helper, which looks
 * up each nibble in the shared digit table.
 */
package cn.trinea.android.common.a;

import java.security.MessageDigest;

/**
 * Md5 加密生成工具类。
 */
public class a_2 {

    /**
     * Digit table indexed by a nibble value from 0 to 15.
     */
    private static final char[] a = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * md5 加密。
     *
     * @param str 被加密的字符串
     * @return 加密之后的字符串。
     */
    public static String a(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so the digest of
            // non-ASCII text depends on that encoding.
            md5.update(str.getBytes());
            return new String(a(md5.digest()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 从二进制到十六进制。
     */
    protected static char[] a(byte[] bytes) {
        int nBytes = bytes.length;
        // 每个字节对应两个十六进制字符
        char[] result = new char[2 * nBytes];
        int cIndex = 0;
        for (int i = 0; i < nBytes; i++) {
            byte b = bytes[i];
            // Masking before the unsigned shift keeps the sign bits out: for byte -1, b & 0xF0 is
            // 240, and 240 >>> 4 is 15, giving 'f'.
            result[cIndex++] = a[(b & 0xF0) >>> 4];
            result[cIndex++] = a[b & 0xF];
        }
        return result;
    }
}
