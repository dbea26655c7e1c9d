package cn.jpush.android.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileMd5Checker {
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    public FileMd5Checker() {
        super();
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    // An empty expected hash skips the check and counts as a match
    public static boolean verifyFileMd5(final String md5, final File file) {
        boolean matches = true;
        new StringBuilder(FileMd5Checker.strings[2]).append(md5).toString();
        Logger.debug();
        if (md5 != null && !"".equals(md5)) {
            if (file.exists() && file.length() != 0L) {
                String fileMd5 = FileMd5Checker.fileMd5Hex(file);
                new StringBuilder(FileMd5Checker.strings[0]).append(fileMd5).toString();
                Logger.debug();
                if (fileMd5 != null && !"".equals(fileMd5) && fileMd5.equals(md5)) {
                    Logger.debug();
                } else {
                    Logger.debug();
                    matches = false;
                }
            } else {
                matches = false;
            }
        } else {
            new StringBuilder(FileMd5Checker.strings[1]).append(md5).append(FileMd5Checker.strings[3]).toString();
            Logger.debug();
        }
        return matches;
    }

    // Returns null when reading, hashing or closing the file fails
    private static byte[] computeDigest(final File file) {
        byte[] result = null;
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance(FileMd5Checker.strings[4]);
            int read;
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                }
            } while (read != -1);
            result = digest.digest();
        } catch (Exception e) {
            Logger.error();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.error();
                    return null;
                }
            }
        }
        return result;
    }

    private static String fileMd5Hex(final File file) {
        byte[] digest = FileMd5Checker.computeDigest(file);
        String hex = "";
        if (digest != null && digest.length > 0) {
            for (int i = 0; i < digest.length; i++) {
                hex = hex + Integer.toString((digest[i] & 0xff) + 256, 16).substring(1);
            }
        }
        return hex;
    }
}
