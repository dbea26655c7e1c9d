package cn.talreno.esign.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码检查（15位或18位）：长度、数字、地区码、出生日期、18位的校验码。
 * 通过时返回空串，否则返回要显示的提示。
 */
public class IdCardChecker {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    public String check(String idNo) {
        if (idNo == null || idNo.trim().length() == 0)
            return "请填写身份证号";
        String id = idNo.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18)
            return "身份证号码长度应该为15位或18位";
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        for (int i = 0; i < body.length(); i++) {
            if (!Character.isDigit(body.charAt(i)))
                return id.length() == 18 ? "身份证号码前17位应都为数字" : "15位身份证号码应都为数字";
        }
        if (id.length() == 18 && !Character.isDigit(id.charAt(17)) && id.charAt(17) != 'X')
            return "身份证号码最后一位应为数字或X";
        if (!PROVINCES.contains("," + id.substring(0, 2) + ","))
            return "身份证地区编码错误";
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isValidDate(birth))
            return "身份证生日无效";
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++)
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            if (CHECK_CODES[sum % 11] != id.charAt(17))
                return "身份证号码校验错误，不是合法的身份证号码";
        }
        return "";
    }

    public String validate(String idNo) {
        return check(idNo);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (month < 1 || month > 12 || day < 1)
            return false;
        GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH))
            return false;
        Calendar now = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, day);
        return year >= 1900 && !cal.after(now);
    }
}
