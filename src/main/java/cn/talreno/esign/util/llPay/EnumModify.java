package cn.talreno.esign.util.llPay;

/**
 * 连连支付订单的flag_modify：支付时用户能否修改实名信息（姓名、证件号）。
 */
public enum EnumModify {
    CanModify("0");

    private final String value;

    EnumModify(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
