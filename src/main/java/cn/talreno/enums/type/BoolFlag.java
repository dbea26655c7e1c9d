/*
 * Wraps the two boolean values as constants, each returning its own value from getValue.
 */
package cn.talreno.enums.type;

/**
 * @description 布尔标记
 */
public enum BoolFlag {

    True(true),
    False(false);

    private boolean value;

    BoolFlag(boolean flag) {
        this.value = flag;
    }

    public boolean getValue(){
        return this.value;
    }

}
