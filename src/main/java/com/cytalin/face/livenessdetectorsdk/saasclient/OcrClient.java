/*
 * Sends an identity-card image to a remote OCR service and unpacks the recognised card fields into
 * an OcrResult. The byte-array overload Base64-encodes the image and delegates to the string
 * overload. That overload builds a nested JSON request, posts it through HttpRequestUtil with the
 * stored UserInfo's access info, then parses the reply. Each stage catches and logs JSONException
 * on its own, so a failure leaves OcrResult defaults in place rather than raising, while
 * IOException reaches the caller.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import android.util.Base64;

import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.backend.HttpRequestUtil;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrClient {
    public static final String TAG = OcrClient.class.getSimpleName();
    /**
     * These are the values callers pass as idCardOCRModeInt; they are sent unchanged as
     * idcard_ocr_mode.
     */
    public static final int OCR_TYPE_FRONT = 1;
    public static final int OCR_TYPE_BACK = 2;
    public static final int OCR_TYPE_AUTO = 3;
    private UserInfo userInfo;
    public String mURLOCR = "https://staging.face-api.example/face/basic/register_user_info";

    /**
     * ocr请求对象，需要提供用户及服务Key信息
     */
    public OcrClient(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 发送身份证ocr验证请求
     * @param sessionID             会话ID
     * @param idCardOCRModeInt      证件识别模式：OCR_TYPE_FRONT、OCR_TYPE_BACK 或 OCR_TYPE_AUTO
     * @param image 身份证图片
     */
    public OcrResult doIdCardOCR(String sessionID, int idCardOCRModeInt, byte[] image) throws IOException {
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON string
        // value.
        String pic = Base64.encodeToString(image, Base64.NO_WRAP);
        return doIdCardOCR(sessionID, idCardOCRModeInt, pic);
    }


    /**
     * 发送身份证ocr验证请求
     *
     * @param sessionID             会话ID
     * @param idCardOCRModeInt      证件识别模式：OCR_TYPE_FRONT、OCR_TYPE_BACK 或 OCR_TYPE_AUTO
     * @param image 身份证图片，base 64编码的字符串
     */
    public OcrResult doIdCardOCR(String sessionID, int idCardOCRModeInt, String image) throws IOException {

        //返回参数
        OcrResult result = new OcrResult();

        //构造请求参数
        JSONObject requestParams = new JSONObject();
        // The body is nested: the image goes under user_info and the recognition settings under
        // options, while session_id and mode sit at the top level.
        JSONObject user_info = new JSONObject();
        JSONObject idcard_ocr_options = new JSONObject();
        try {
            requestParams.put("session_id", sessionID);
            requestParams.put("mode", 1);
            user_info.put("image_content", image);
            requestParams.put("user_info", user_info);
            idcard_ocr_options.put("image_type", 2);
            idcard_ocr_options.put("auto_rotate", true);
            idcard_ocr_options.put("idcard_confirm", true);
            idcard_ocr_options.put("idcard_ocr", true);
            idcard_ocr_options.put("idcard_ocr_mode", idCardOCRModeInt);
            requestParams.put("options", idcard_ocr_options);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        JSONObject response = new JSONObject();
        JSONObject idcardOCRResult = new JSONObject();
        // request
        try {
            response = HttpRequestUtil.request(new URL(mURLOCR),
                    "POST",
                    userInfo.getAccessInfo(),
                    "",
                    requestParams,
                    2000,
                    15000);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        // parse response
        try {
            // rtn has its own try so that a reply without it keeps the default -1 and still lets
            // message and the card fields be read.
            result.rtn = response.getInt("rtn");
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        // optString yields an empty string when message is absent, so nothing is thrown here.
        result.message = response.optString("message");
        try {
            // getJSONObject throws when idcard_ocr_result is missing, leaving every card field at
            // its empty default and idCardType at RESULT_TYPE_INVALID; once the object exists the
            // opt getters never throw, and a missing idcard_type gives 0 rather than -1.
            idcardOCRResult = response.getJSONObject("idcard_ocr_result");
            result.name = idcardOCRResult.optString("name");
            result.address = idcardOCRResult.optString("address");
            result.citizenId = idcardOCRResult.optString("citizen_id");
            result.validDateBegin = idcardOCRResult.optString("valid_date_begin");
            result.validDateEnd = idcardOCRResult.optString("valid_date_end");
            result.gender = idcardOCRResult.optString("gender");
            result.nation = idcardOCRResult.optString("nation");
            result.birthday = idcardOCRResult.optString("birthday");
            result.agency = idcardOCRResult.optString("agency");
            result.idCardType = idcardOCRResult.optInt("idcard_type");


        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return result;
    }

}
