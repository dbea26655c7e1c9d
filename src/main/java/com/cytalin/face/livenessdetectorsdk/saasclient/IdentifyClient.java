/*
 * Sends a person-identity check to a remote service and maps its JSON reply onto an
 * IdentifyResult. The constructor stores the UserInfo whose access info goes with every request.
 * doIdentityPerson builds the request body, posts it through HttpRequestUtil to mURLIdentify and
 * copies the reply fields. JSON errors are logged and swallowed at each stage, while IOException
 * reaches the caller.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.backend.HttpRequestUtil;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyClient {
    public static final String TAG = IdentifyClient.class.getSimpleName();

    /**
     * Public and mutable, so a caller may point the client at another endpoint before calling
     * doIdentityPerson.
     */
    public String mURLIdentify = "https://staging.face-api.example/face/v1/application/person_identify";

    private UserInfo userInfo;


    /**
     * 识别请求对象，需要提供用户及服务Key信息
     */
    public IdentifyClient(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 发送人员身份验证请求
     *
     * @param name      用户姓名
     * @param citizenId 用户身份证
     */
    public IdentifyResult doIdentityPerson(String name, String citizenId) throws IOException {
        IdentifyResult result = new IdentifyResult();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("name", name);
            requestParams.put("citizen_id", citizenId);
            requestParams.put("remove_watermark", true);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        // Starts as an empty object so that, if the request step throws JSONException, parsing
        // below fails on the first key and the result keeps its initial values.
        JSONObject response = new JSONObject();
        try {
            response = HttpRequestUtil.request(new URL(mURLIdentify),
                    "POST",
                    userInfo.getAccessInfo(),
                    "",
                    requestParams,
                    2000,
                    15000);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        // Fields are copied in order under one try, so a missing key stops the copy there: without
        // identify_result, rtn and message are set but the two image fields are not.
        try {
            result.rtn = response.getInt("rtn");
            result.message = response.getString("message");

            result.identifyResult = response.getBoolean("identify_result");
            result.originImageContent = response.getString("origin_image_content");
            result.processedImageContent = response.getString("processed_image_content");
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return result;
    }

}
