/*
 * Callbacks for a file name, for selection and removal results as ApiResult, and for an error
 * message string.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

public interface FileActionView extends BaseView {
    void onFileName(String name);
    void onFileSelected(ApiResult result);
    void onFileError(String message);
    void onFileRemoved(ApiResult result);
}
