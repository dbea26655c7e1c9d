/*
 * Names two account states, with codes 0 and 2, plus a lookup from code.
 */
package cn.talreno.enums.type;

/**
 * @description 账号状态
 */
public enum ValidState {

    new1(0),
    valid(2);

    private int code;

    ValidState(int code) {
        this.code = code;
    }

    /**
     * Unknown codes, including 1, fall back to new1, the state for code 0.
     */
    public static ValidState fromCode(int code) {
        switch (code){
            case 0:
                return ValidState.new1;
            case 2:
                return ValidState.valid;
            default:
                return ValidState.new1;
        }

    }

}
