/*
 * Callback that runs once a picture has been taken.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

public interface AfterPictureCallBack {
    /**
     * 拍照后回调.
     */
    void afterTakePicture();
}
