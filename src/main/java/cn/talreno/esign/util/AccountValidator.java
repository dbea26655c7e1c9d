package cn.talreno.esign.util;

import java.util.regex.Pattern;

/**
 * 账号与证件号码的格式检查：手机号、中文姓名、港澳居民来往内地通行证、台胞证、护照。
 */
public class AccountValidator {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    /** 港澳通行证：H或M开头，后接8或10位数字 */
    private static final Pattern HK_PERMIT = Pattern.compile("^[Hh](\\d{8}|\\d{10})$");
    private static final Pattern MACAU_PERMIT = Pattern.compile("^[Mm](\\d{8}|\\d{10})$");
    /** 台胞证：8位数字，或10位数字，或1位字母加9位数字；可带括号中的校验字符 */
    private static final Pattern TAIWAN_ID = Pattern.compile("^(\\d{8}|\\d{10}|[A-Za-z]\\d{9})([(（][A-Za-z0-9][)）])?$");
    /** 护照：5至17位字母数字 */
    private static final Pattern PASSPORT = Pattern.compile("^[A-Za-z0-9]{5,17}$");

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text.trim()).matches();
    }

    public static boolean isValidHkPermit(String text) {
        return text != null && HK_PERMIT.matcher(text.trim()).matches();
    }

    public static boolean isValidMacauPermit(String text) {
        return text != null && MACAU_PERMIT.matcher(text.trim()).matches();
    }

    public static boolean isValidTaiwanId(String text) {
        return text != null && TAIWAN_ID.matcher(text.trim()).matches();
    }

    public static boolean isValidPassport(String text) {
        return text != null && PASSPORT.matcher(text.trim()).matches();
    }
}
