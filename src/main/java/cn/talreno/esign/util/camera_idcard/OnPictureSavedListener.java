/*
 * Receives whether the photo was saved and its file path, which is null on failure.
 */
package cn.talreno.esign.util.camera_idcard;

/**拍照监听*/
public interface OnPictureSavedListener {
    void onPictureResult(boolean isSuccess, String savePath);
}
