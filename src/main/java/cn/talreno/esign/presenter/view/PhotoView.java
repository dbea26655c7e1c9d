/*
 * Declares photo callbacks that take plain values, an Item, a SignPlacement or an ApiResult; none
 * takes raw JSON.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.SignPlacement;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;

public interface PhotoView extends BaseView {

    void showPhotoName(String msg, boolean type, ApiResult code, int result);

    void showPhotoIndex(int score);

    void showPhotoUrl(int name, String code);

    void showPhotoPage(String phone, int score, int id);

    void showPhotoInfo(SignPlacement placement);

    void showPhotoFailure(String msg, ApiResult code);

    void showPhotoItem(String msg, Item item);

    void showPhotoFlag(String msg, boolean type);

    void hidePhoto(int position);

    /**
     * Has the same (int, ApiResult) signature as showPhotoError, so implementations tell the two
     * apart only by method name.
     */
    void hidePhotoError(int code, ApiResult result);

    /**
     * Takes the same arguments as showPhotoFlag plus an int position.
     */
    void showPhotoFlagAt(String msg, boolean type, int position);

    void setPhotoFlag(String msg, boolean type);

    void setPhotoEnabled(String name, boolean type);

    void setPhotoSelected(String msg, boolean type);

    void showPhotoError(int code, ApiResult result);

    void clearPhotos();

    /**
     * Identifies the photo by a String cardId, unlike hidePhoto, which takes an int position.
     */
    void removePhoto(String cardId);

    void showPhotoFatal(ApiResult result);
}
