/*
 * Names three signing states of a contract, each with a key equal to its constant name, a display
 * label and a hint.
 */
package cn.talreno.enums;

/**
 * @description 合同签署状态
 */
public enum SignerStatus {

    iSign("iSign", "待我签署", "需要我签字"),
    otherSign("otherSign", "待他人签署", "需要他人签字"),
    signed("signed", "已完成签署", "已完成签署");

    /**
     * hint has no getter; only key and label can be read.
     */
    private String key;
    private String label;
    private String hint;

    SignerStatus(String key, String label, String hint) {
        this.key = key;
        this.label = label;
        this.hint = hint;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

}
