/*
 * Names three login methods with the string codes 0, 3 and 4, and offers no lookup from code.
 */
package cn.talreno.enums;

/**
 * @description 登录类型
 */
public enum LoginType {

    UserName_Password("0"),
    Mobile_Check("3"),
    Project("4");

    private String code;

    LoginType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
