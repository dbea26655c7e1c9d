/*
 * Client for a face verification service tied to one user: it uploads reference images to the
 * user's database, lists which image types are stored, and compares a query face or frame package
 * against them. Every call builds a JSON body carrying user_id and access_id from the stored
 * UserInfo, posts it through HttpRequestUtil with that UserInfo's access info, and maps the reply.
 * The byte-array overloads Base64-encode with NO_WRAP and delegate to the string overloads. JSON
 * errors in building the body or reading reply fields are logged and swallowed, so callers see
 * default values or empty lists, while IOException, also thrown for an unparseable reply, propagates.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import android.util.Base64;

import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.backend.HttpRequestUtil;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaasClient {
    public static final String TAG = SaasClient.class.getSimpleName();

    /**
     * 服务端基础地址
     */
    private String baseUrl = "https://staging.face-api.example/";
    /**
     * These URLs are built from baseUrl when the instance is created, which works because baseUrl
     * is declared above them; they are public, so a caller can replace any one after construction.
     */
    public String mURLUploadUserImage = baseUrl + "face/v1/application/identity_verification/user/upload_database_image";
    public String mURLFacePairVerification = baseUrl + "face/v1/application/identity_verification/face_verification";
    public String mURLCheckUserDatabaseImageStatus = baseUrl + "face/v1/application/identity_verification/user";

    private UserInfo userInfo;


    /**
     * 相似度验证请求对象，需要提供用户及服务Key信息
     */
    public SaasClient(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 发送相似度验证请求
     *
     * @param image 人脸图片
     */
    public PairVerificationResult faceVerification(byte[] image) throws IOException {
        // packaging
        String pic = Base64.encodeToString(image, Base64.NO_WRAP);
        return faceVerification(pic);
    }

    /**
     * 发送相似度验证请求
     *
     * @param image base64编码的人脸图片
     */
    public PairVerificationResult faceVerification(String image) throws IOException {
        //构造请求参数
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("query_image_content", image);
            requestParams.put("user_id", userInfo.getUserId());
            requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
        } catch (JSONException e) {
            LogUtil.e(TAG, "JsonException in requestParams makeup in packageVerification", e);
        }

        JSONObject response = null;
        // request
        try {
            // packageVerification posts to this same URL; the two calls differ only in the body
            // keys they send.
            response = HttpRequestUtil.request(new URL(mURLFacePairVerification),
                    "POST",
                    userInfo.getAccessInfo(),
                    "",
                    requestParams,
                    2000,
                    15000);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new IOException(e);
        }
        // parse response
        try {
            // rtn is only logged here; it is not copied into the returned result, so callers judge
            // success from result and explanation.
            if (response.getInt("rtn") != 0) {
                LogUtil.w(TAG, "Request error: " + response.toString());
            } else {
                LogUtil.i(TAG, "Response content: " + response.toString());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

        PairVerificationResult result = new PairVerificationResult();
        try {
            // The three keys are read in order in one try, so a missing pair_verify_result leaves
            // all three defaults, including the failure explanation, in place.
            result.result = response.getInt("pair_verify_result");
            result.similarity = response.getDouble("pair_verify_similarity");
            result.explanation = response.getString("message");
        } catch (JSONException e) {
            LogUtil.w(TAG, "JsonException in response");
        }

        return result;
    }

    /**
     * 获取用户注册库中图片类型
     *
     * @return 类型列表
     * @throws IOException
     */
    public List<Integer> getUserDatabaseImageTypes() throws IOException {
        String userId = userInfo.getUserId();
        JSONObject requestParams = new JSONObject();
        List<Integer> imageIndexList = new ArrayList<Integer>();

        try {
            // Only user_id and access_id are sent; the user comes from the stored UserInfo, not
            // from an argument.
            requestParams.put("user_id", userId);
            requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSON Exception", e);
            // Returns the still-empty list when the request body cannot be built, so no request is
            // sent.
            return imageIndexList;
        }

        try {
            JSONObject requestResult =
                    HttpRequestUtil.request(new URL(mURLCheckUserDatabaseImageStatus),
                            "POST", userInfo.getAccessInfo(), "", requestParams, 2000, 15000);
            // A nonzero rtn is logged and yields an empty list, the same as a user with no stored
            // images.
            if (requestResult.getInt("rtn") != 0) {
                LogUtil.w(TAG, "getUserDatabaseImageTypes request error " + requestResult.toString());
            } else {
                JSONArray imageListInfo = requestResult.getJSONArray("database_image_list");
                for (int i = 0; i < imageListInfo.length(); ++i) {
                    JSONObject imageInfo = imageListInfo.getJSONObject(i);
                    // Types are appended in reply order; an entry without database_image_type ends
                    // the loop through the catch, so entries with types 1, 2 and a missing one
                    // give [1, 2].
                    imageIndexList.add(imageInfo.getInt("database_image_type"));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException: ", e);
        }
        return imageIndexList;
    }

    /**
     * 发送相似度验证请求
     *
     * @param image 人头照帧打包包体
     */
    public PairVerificationResult packageVerification(byte[] image) throws IOException {
        // packaging
        String pic = Base64.encodeToString(image, Base64.NO_WRAP);
        return packageVerification(pic);
    }

    /**
     * 发送相似度验证请求
     *
     * @param image base64编码的人头照帧打包包体
     */
    public PairVerificationResult packageVerification(String image) throws IOException {
        //构造请求参数
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("query_image_package", image);
            // Sets query_image_package_return_image_list to true; the parsing below reads the
            // returned images from query_image_package_result.
            requestParams.put("query_image_package_return_image_list", true);
            requestParams.put("user_id", userInfo.getUserId());
            requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());

        } catch (JSONException e) {
            LogUtil.e(TAG, "JsonException in requestParams makeup in packageVerification", e);
        }
        JSONObject response = null;
        try {
            response = HttpRequestUtil.request(new URL(mURLFacePairVerification),
                    "POST",
                    userInfo.getAccessInfo(),
                    "",
                    requestParams,
                    2000,
                    15000);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new IOException(e);
        }

        // parse response
        try {
            if (response.getInt("rtn") != 0) {
                LogUtil.w(TAG, "Request error: " + response.toString());
            } else {
                LogUtil.i(TAG, "Response content: " + response.toString());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JsonException in response", e);
        }

        PairVerificationResult result = new PairVerificationResult();
        try {
            // Here message is read first, so it is set even when the verify fields or the package
            // result are missing; each later missing key stops the remaining fields.
            result.explanation = response.getString("message");
            result.result = response.getInt("pair_verify_result");
            result.similarity = response.getDouble("pair_verify_similarity");
            JSONObject imageInfo = response.getJSONObject("query_image_package_result");
            if (imageInfo != null) {
                result.customerDefinedContent = imageInfo.getString("customer_defined_content");
                JSONArray imageArray = imageInfo.getJSONArray("query_image_contents");
                for (int i = 0; i < imageArray.length(); i++) {
                    // Images are appended, in the reply's array order, to the list the result's
                    // constructor created.
                    result.imageContents.add(imageArray.getString(i));
                }
            }


        } catch (JSONException e) {
            LogUtil.w(TAG, "JsonException in response");
        }

        return result;
    }

    /**
     * 上传用户注册库中图片
     *
     * @param imageIndex 上传图片类型
     * @param image      上传图片内容
     * @return 上传结果
     * @throws IOException
     */
    public int uploadUserImage(int imageIndex, byte[] image) throws IOException {
        // packaging
        String pic = Base64.encodeToString(image, Base64.NO_WRAP);
        return uploadUserImage(imageIndex, pic);
    }

    /**
     * 上传用户注册库中图片
     *
     * @param imageIndex 上传图片类型
     * @param image      上传图片内容，base64编码的字符串
     * @return 上传结果
     * @throws IOException
     */
    public int uploadUserImage(int imageIndex, String image) throws IOException {
        //构造请求参数
        JSONObject requestParams = new JSONObject();
        try {
            // imageIndex is sent under database_image_type, the same key getUserDatabaseImageTypes
            // reads back from the stored image list.
            requestParams.put("database_image_content", image);
            requestParams.put("database_image_type", imageIndex);
            requestParams.put("user_id", userInfo.getUserId());
            requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
        } catch (JSONException e) {
            LogUtil.e(TAG, "JsonException in requestParams makeup in uploadUserImage", e);
        }

        JSONObject response = null;
        // request
        try {
            response = HttpRequestUtil.request(new URL(mURLUploadUserImage),
                    "POST",
                    userInfo.getAccessInfo(),
                    "",
                    requestParams,
                    2000,
                    15000);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new IOException(e);
        }
        // parse response
        try {
            // A nonzero rtn is returned as is; zero, and also a reply whose rtn cannot be read,
            // fall through to return 0.
            int rtn = response.getInt("rtn");
            if (rtn != 0) {
                LogUtil.w(TAG, "Request error: " + response.toString());
                return rtn;
            } else {
                LogUtil.i(TAG, "Response content: " + response.toString());
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "JsonException in response");
        }

        return 0;
    }


}
