/*
 * Names three signing modes with codes 0 to 2, plus a lookup from code.
 */
package cn.talreno.enums;

/**
 * @description 签署模式
 */
public enum SignMode {

    SignerSign(0),
    OnlyReceive(1),
    SequenceSign(2);

    private int code;

    SignMode(int code) {
        this.code = code;
    }

    /**
     * Unknown codes fall back to SignerSign, so fromCode(5) and fromCode(0) both return it.
     */
    public static SignMode fromCode(int code) {
        switch (code) {

            case 0:
                return SignMode.SignerSign;

            case 1:
                return SignMode.OnlyReceive;

            case 2:
                return SignMode.SequenceSign;

            default:
                return SignMode.SignerSign;

        }
    }

}
