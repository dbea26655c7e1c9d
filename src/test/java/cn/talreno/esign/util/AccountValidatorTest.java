package cn.talreno.esign.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Account and document number rules used by registration, login and the real-name screens. */
public class AccountValidatorTest {

    @Test
    public void accountAndPermitRules() {
        assertTrue(AccountValidator.isPhoneNumber("13812345678"));
        assertFalse(AccountValidator.isPhoneNumber("23812345678"));
        assertTrue(AccountValidator.isChinese("张三"));
        assertFalse(AccountValidator.isChinese("张三A"));
        assertTrue(AccountValidator.isValidHkPermit("H12345678"));
        assertFalse(AccountValidator.isValidHkPermit("M12345678"));
        assertTrue(AccountValidator.isValidMacauPermit("M1234567890"));
        assertTrue(AccountValidator.isValidTaiwanId("12345678"));
        assertFalse(AccountValidator.isValidTaiwanId("1234"));
        assertTrue(AccountValidator.isValidPassport("E12345678"));
        assertFalse(AccountValidator.isValidPassport("E1-2345678"));

        // DialogUtil's checks answer "OK" when the input passes, otherwise the message to show
        assertEquals("OK", DialogUtil.checkPhoneNumber("13812345678"));
        assertEquals("请输入正确的手机号", DialogUtil.checkPhoneNumber("1381234567"));
        assertTrue(DialogUtil.isValidText("user@example.com"));
        assertFalse(DialogUtil.isValidText("13812345678"));
        assertEquals("OK", DialogUtil.checkPasswordStrength("abc12345"));
        assertEquals("密码须同时包含字母和数字", DialogUtil.checkPasswordStrength("abcdefgh"));
        assertEquals("密码长度应为6-16位", DialogUtil.checkPasswordStrength("a1b2"));
        assertEquals("OK", DialogUtil.checkPasswordLength("123456"));
        assertEquals("密码长度应为6-16位", DialogUtil.checkPasswordLength("12345678901234567"));
    }
}
