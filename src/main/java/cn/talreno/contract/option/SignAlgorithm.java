/*
 * Pairs each constant with its lowercase algorithm name, which getValue returns.
 */
package cn.talreno.contract.option;

/**
 * 签名算法用hmac-sha256或rsa(非对称的)
 */
public enum SignAlgorithm {

    hmacSha256("hmac-sha256"),
    rsa("rsa");

    String value;

    SignAlgorithm(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
