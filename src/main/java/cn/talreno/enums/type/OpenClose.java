/*
 * Models an open/close switch whose state is stored as 1 or 0.
 */
package cn.talreno.enums.type;

/**
 * @description 开关
 */
public enum OpenClose {

    Open(1),
    Close(0);

    private int code;

    OpenClose(int code) {
        this.code = code;
    }

    /**
     * Both 0 and 2 map to Close. Every other code, including negatives, maps to Open.
     */
    public static OpenClose fromCode(int code) {

        switch (code){

            case 1:
                return Open;

            case 0:
            case 2:
                return Close;

            default:
                return Open;

        }
    }

    public int getCode() {
        return this.code;
    }

}
