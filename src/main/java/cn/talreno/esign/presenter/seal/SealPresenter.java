/*
 * Requests OCR front-side data and a detailed real-name check through ApiClient, and delivers each
 * outcome to a SignatureView. The view is kept in the base class and also in the typed view6
 * field, so the callbacks reach SignatureView methods without casts. fetchSeal sends a success as
 * an OcrFrontResult to showSignature and a failure as an ApiResult to showSignatureError.
 * applySeal sends a uid to showSignatureMessage or an ApiResult to showSignatureFail.
 */
package cn.talreno.esign.presenter.seal;

import cn.trinea.android.common.a.i;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.common.util.json.JsonHelper;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;
import cn.talreno.esign.presenter.BasePresenter;
import cn.talreno.esign.presenter.view.SignatureView;

import org.json.JSONException;
import org.json.JSONObject;

public class SealPresenter extends BasePresenter{

    /**
     * Holds the same object passed to super, stored with its SignatureView type for the callbacks
     * below.
     */
    SignatureView view6;
    public SealPresenter(SignatureView view) {
        super(view);
        this.view6=view;
    }

    public void fetchSeal(String accountUid, String userUid) {

        ApiClient.getOcrFront(accountUid, userUid, new ResultCallback() {

            @Override
            public void onSuccess(JSONObject obj) {

                OcrFrontResult item = new OcrFrontResult(obj);
                view6.showSignature(item);

            }

            @Override
            public void onFailure(JSONObject obj) {
                ApiResult apiResult = new ApiResult(obj);
                view6.showSignatureError(apiResult);
            }
        });

    }

    public void applySeal(String QRVIEWWIDTH, String QRVIEWHEIGHT, String QRDATASIZE, String QRDATA,
                          String QRFILENAME, String CALLBACKTYPE, String CALLBACKURL, String CALLBACKEMAIL,
                          String CALLBACKQR, String POSTFILENAME, String POSTFILE) {

        // The eleven parameters are forwarded to ApiClient.realNameAuthDetail in their declared
        // order.
        ApiClient.realNameAuthDetail(QRVIEWWIDTH, QRVIEWHEIGHT, QRDATASIZE, QRDATA,
                QRFILENAME, CALLBACKTYPE, CALLBACKURL, CALLBACKEMAIL,
                CALLBACKQR, POSTFILENAME, POSTFILE, new ResultCallback() {

            @Override
            public void onSuccess(JSONObject obj) {
                // uid is read from the response's accountUid key, with an empty string given as
                // the fallback argument.
                String uid = JsonHelper.getString(obj, "accountUid", "");
                // a response without accountUid is reported as a failure
                if (i.a((CharSequence) uid)) {
                    try {
                        obj.put("msg", "实名认证失败，请重试");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rerouting through onFailure sends a reply with no uid to showSignatureFail,
                    // carrying the message put above.
                    onFailure(obj);
                } else
                    view6.showSignatureMessage(uid);

            }

            @Override
            public void onFailure(JSONObject obj) {
                ApiResult apiResult = new ApiResult(obj);
                view6.showSignatureFail(apiResult);

            }
        });

    }
}
