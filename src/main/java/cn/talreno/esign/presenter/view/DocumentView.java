/*
 * Declares document callbacks taking raw JSON paired with a DocStatus, a count with a SignPosition
 * and flag, a list of OperationLog entries, or an ApiResult failure.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.enums.DocStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.SignPosition;

import java.util.List;

import org.json.JSONObject;

public interface DocumentView extends BaseView {

    void showDocumentFail(ApiResult result);

    void showDocumentData(JSONObject info, DocStatus type);

    /**
     * Same as showDocumentData but with an extra state string passed alongside the status.
     */
    void showDocumentDataAt(JSONObject info, DocStatus nodeId, String state);

    void showDocument(int count, SignPosition position, String flag);

    void showDocumentList(List<OperationLog> logs);

    void showDocumentInfo(SignPosition willSignHash);

    void showDocumentError(ApiResult result);
}
