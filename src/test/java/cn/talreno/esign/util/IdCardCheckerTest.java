package cn.talreno.esign.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The ID number rules that real-name verification rests on: "" means valid, otherwise the message to show. */
public class IdCardCheckerTest {

    @Test
    public void acceptsValidNumbersAndRejectsEachKindOfFault() {
        IdCardChecker checker = new IdCardChecker();
        assertEquals("", checker.check("11010519491231002X"));
        assertEquals("", checker.check("11010519491231002x"));
        assertEquals("", checker.validate("440304199001011233"));
        assertEquals("", checker.check("110105491231002"));

        assertEquals("请填写身份证号", checker.check(""));
        assertEquals("身份证号码长度应该为15位或18位", checker.check("1101051949123100"));
        assertEquals("身份证号码前17位应都为数字", checker.check("1101051949123A002X"));
        assertEquals("身份证地区编码错误", checker.check("99010519491231002X"));
        assertEquals("身份证生日无效", checker.check("110105194902300023"));
        assertNotEquals("", checker.check("110105194912310021"));
    }
}
