/*
 * Names three cloud product package kinds, with codes 1, 2 and 4; no constant has code 3.
 */
package cn.talreno.enums.type;

/**
 * @description 云产品类型
 */
public enum PackageType {

    Standard(1),
    Recharge(2),
    Trial(4);

    private int code;

    PackageType(int code){
        this.code = code;
    }

    /**
     * Code 3 and any other unlisted value fall back to Standard, the same result as code 1.
     */
    public static PackageType fromCode(int code) {

        switch (code){
            case 1:
                return Standard;
            case 2:
                return Recharge;
            case 4:
                return Trial;
            default:
                return Standard;
        }

    }

    public int getCode() {
        return code;
    }

}
