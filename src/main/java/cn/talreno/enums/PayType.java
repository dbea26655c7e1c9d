/*
 * Names the two parties that can bear the signing fee, with codes 0 and 1.
 */
package cn.talreno.enums;

/**
 * @description 签署费用承担方
 */
public enum PayType {

    SignerPay(0),
    Each(1);

    private int code;

    PayType(int code) {
        this.code = code;
    }

    /**
     * Any code other than 1, including negatives, maps to SignerPay, the same result as code 0.
     */
    public static PayType fromCode(int code) {

        switch (code) {

            case 0:
                return PayType.SignerPay;

            case 1:
                return PayType.Each;

            default:
                return PayType.SignerPay;

        }

    }

    public int getCode() {
        return this.code;
    }

}
