/*
 * Wraps three ApiClient calls, for creating a seal, preserving a document and signing a document
 * in the cloud, each reporting to a VerifyView. The view is held twice: in the inherited field and
 * in view7, typed as VerifyView. Results go through view7 without casts, while most failures still
 * pass through the inherited view's handleData. Each success path takes one or a few values from
 * the reply, logs when the main value looks empty, and forwards it to the view either way.
 */
package cn.talreno.esign.presenter;

import android.util.Log;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.callback.constant.APIKeys;
import cn.talreno.esign.presenter.view.VerifyView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SealCreatePresenter extends BasePresenter {

    /**
     * Same object as the inherited view, kept with its concrete type so callbacks need no cast.
     */
    VerifyView view7 ;

    public SealCreatePresenter(VerifyView view) {
        super(view);
        view7 = view ;
    }

    public void createSeal(String certB64,String code,String ossKey) {
        ApiClient.createSeal(certB64,code,ossKey, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // certB64, certId and data are read only when sealData is present. Otherwise they
                // stay at the empty string, 0 and empty string set just below.
                JSONObject seal = c.a(data_j, "sealData",(JSONObject)null);
                String certB64_s = "";
                int certId_i = 0;
                String data_s = "";
                if(null != seal){
                    certB64_s = c.a(seal, "certB64","");
                    certId_i = c.a(seal, "certId", 0);
                    data_s = c.a(seal, "data", "");
                }

                // This check only decides whether the log line is written; showVerifyAt runs for
                // every successful reply.
                if(i.a((CharSequence)certB64_s)){
                    Log.v(tag,"创建文件印章接口返回结果中 sealData为空");
                }
                view7.showVerifyAt(certB64_s,certId_i,data_s);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);

                view7.showVerifyData(data_j);
            }
        });
    }

    public void  preserveDocument(String  documentName , String createDate, String signDate, String multiSignType  , String signKey) {
        ApiClient.preserveDocument(documentName,createDate,signDate,multiSignType, signKey, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // A docId of 0 is logged but still passed to showVerifyCode, so the view must
                // handle 0 itself.
                int  docId = c.a(data_j, APIKeys.RET_DOC_ID,0);
                if(docId == 0){
                    Log.v(tag,"技术版文档保全接口返回docId为空");
                }

                view7.showVerifyCode(docId);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);

                view7.showVerifyDetail(data_j);
            }
        });
    }

    // 云签署文档,成功后返回 osskey
    public void  signCloudDocument(String docId ,String ossKeys, String signAlign,String remarkStr,JSONArray signResult) {
        // docId is a String here, unlike the int ids used by the other document calls, and
        // signResult is passed on as the given JSONArray.
        ApiClient.signCloudDocument(docId,ossKeys, signAlign,remarkStr, signResult,new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                String ossKey = c.a(data_j,"osskey","");
                if(i.a((CharSequence)ossKey)){
                    Log.v(tag,"技术版文档签名（云签）接口返回osskey为空");
                }
                view7.showVerifyText(ossKey);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                // This failure path skips handleData, so showVerifyResult is the only reaction.
                view7.showVerifyResult(data_j);
            }
        });
    }

}
