package cn.jpush.android.device;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {
    private static final String dateFormat = decode("");
    public static String label = decode("");

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat(TimeUtil.dateFormat).format(new Date());
    }
}
