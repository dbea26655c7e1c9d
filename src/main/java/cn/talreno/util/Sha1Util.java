/*
 * Produces a lowercase hex SHA-1 of a string's ISO-8859-1 bytes, cut to the first 32 of its 40 hex
 * characters.
 */
package cn.talreno.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

    public static String sha1Hex(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes one byte per character, so input.length() equals the encoded byte
        // count.
        md.update(input.getBytes("iso-8859-1"), 0, input.length());
        String sourceGridKey = toHex(md.digest());
        if (sourceGridKey != null && sourceGridKey.length() > 32)
            sourceGridKey = sourceGridKey.substring(0, 32);
        return sourceGridKey;
    }

    private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            int high = (b >>> 4) & 0x0f;
            int low = b & 0x0f;
            // Two passes per byte: first the high nibble, then high is set to low; for example,
            // 0xA5 gives 'a' then '5'.
            for (int i = 0; i < 2; i++) {
                if ((high>=0) && (high<=9))
                    sb.append((char)(high + '0'));
                else
                    sb.append((char)(high-10 + 'a'));

                high = low;
            }
        }
        return sb.toString();
    }

}
