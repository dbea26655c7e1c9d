/*
 * Mutable integer rectangle stored as four edges.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so;

public class OFRect {
    public int iLeft;
    public int iTop;
    public int iRight;
    public int iBottom;

    /**
     * Stores the values as given, with no check that left <= right or top <= bottom.
     */
    public void set(int left, int top, int right, int bottom) {
        this.iLeft = left;
        this.iTop = top;
        this.iRight = right;
        this.iBottom = bottom;
    }
}
