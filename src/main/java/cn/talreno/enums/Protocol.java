/*
 * Pairs the two URL schemes with their lowercase scheme names, which getScheme returns.
 */
package cn.talreno.enums;

/**
 * @description 协议
 */
public enum Protocol {

    HTTP_TYPE("http"),
    HTTPS_TYPE("https");

    private String scheme;

    Protocol(String type) {
        this.scheme = type;
    }

    public String getScheme() {
        return this.scheme;
    }

}
