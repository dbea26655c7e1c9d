/*
 * Derives a fixed ID-card detection rectangle from the preview size given to the constructor. Left
 * and right are fixed fractions of the preview width. Top and bottom sit above and below the
 * vertical midpoint of the preview height, offset by fractions of the width. The declared id*
 * fields are never assigned, because each getter computes its value fresh.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean;

public class CheckOfRect {
    /***************************检测线区域*****************************/
    /**
     * 身份证的检测区域(以preview高度的中间线为基准)
     * idleft为preview宽度的0.58.
     * idRight为preview宽度的0.76
     * idTop为中间线向上偏移0.12倍preview宽度
     * idBottom为中间线向下偏移0.09倍preview宽度
     */
    float idleft;
    float idRight;
    float idTop;
    float idBottom;

    float iPwidth;
    float iPheight;

    /**
     * 分别为 preview长宽
     *
     * @param width  宽
     * @param height 高
     */
    public CheckOfRect(float width, float height) {
        iPwidth = width;
        iPheight = height;
    }

    public float getIdleft() {
        return 0.58f * iPwidth;
    }

    public float getIdRight() {
        return 0.76f * iPwidth;
    }

    public float getIdTop() {
        // For a 640x480 preview, top is 240 - 76.8 = 163.2 and bottom is 240 + 57.6 = 297.6.
        return 0.50f * iPheight - 0.12f * iPwidth;
    }

    public float getIdBottom() {
        return 0.50f * iPheight + 0.09f * iPwidth;
    }
}
