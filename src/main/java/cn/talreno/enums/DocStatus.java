/*
 * Lists the ten contract states, each with a numeric code from 0 to 9 and a Chinese label, and
 * converts stored codes back to states.
 */
package cn.talreno.enums;

/**
 * @description 合同状态
 */
public enum DocStatus {

    Invalid(0, "未操作"),
    Start(1, "发起签署"),
    Sign(2, "签署"),
    Remind(3, "催签"),
    Restart(4, "重新签署"),
    SendBack(5, "退回"),
    Close(6, "关闭"),
    Delete(7, "删除"),
    StartTemp(8, "发签署临时状态"),
    RestartTemp(9, "重新签署临时状态");

    /**
     * Codes are unique and follow declaration order, so each constant's code equals its ordinal.
     */
    private int code;
    private String label;

    DocStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Maps each code from 0 to 9 to the constant declared with it. Any other code, negative or
     * above 9, falls back to Invalid, so an unknown code looks the same as a real 0. For example,
     * fromCode(6) returns Close and fromCode(12) returns Invalid.
     */
    public static DocStatus fromCode(int code) {

        switch (code) {

            case 0:
                return DocStatus.Invalid;

            case 1:
                return DocStatus.Start;

            case 2:
                return DocStatus.Sign;

            case 3:
                return DocStatus.Remind;

            case 4:
                return DocStatus.Restart;

            case 5:
                return DocStatus.SendBack;

            case 6:
                return DocStatus.Close;

            case 7:
                return DocStatus.Delete;

            case 8:
                return DocStatus.StartTemp;

            case 9:
                return DocStatus.RestartTemp;

            default:
                return DocStatus.Invalid;

        }

    }

    /**
     * obtain integer constant
     *
     * @return integer constant
     */
    public int getCode() {
        return this.code;
    }

    /**
     * obtain String label
     *
     * @return String label
     */
    public String getLabel() {
        return this.label;
    }


}
