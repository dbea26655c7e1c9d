/*
 * Wraps one static OSS client for downloading and uploading objects in the bucket named by
 * SignApplication. initOssClient builds the client with a federation credential provider that
 * fetches STS credentials from the app's API. It must be called before the other methods, because
 * each of them uses the client directly. Downloads come either as a blocking stream or through an
 * asynchronous callback. Uploads take a local file path, store it under a freshly generated key,
 * log the outcome and hand it on to the caller's callbacks.
 */
package cn.talreno.esign.util.oss;

import android.content.Context;
import android.util.Log;

import cn.talreno.callback.ApiClient;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.common.util.json.JsonHelper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * description: oss util类
 */
public class OssClientHelper {
    /**
     * oss
     */
    private static OSSClient ossClient;

    /**
     * 获取文件流
     *
     * @param objectKey 阿里云中的key
     */
    public static InputStream openObjectStream(String objectKey) {
        // Blocks until the download starts and returns the object's stream, which the caller must
        // close; client or service failures are logged and give null.
        InputStream result = null;
        // 创建GetObjectRequest对象,并设置BucketName和ObjectKey等属性
        GetObjectRequest get = new GetObjectRequest(SignApplication.getInstance().getOssBucketName(), objectKey);
        try {
            // 发起下载请求
            GetObjectResult getResult = ossClient.getObject(get);
            // 获取Object的输入流
            InputStream objectContent = getResult.getObjectContent();
            result = objectContent;
        } catch (ClientException e) {
            e.printStackTrace();
            Log.e(SignApplication.class.getSimpleName(), "下载oss图片出现异常", e);
        } catch (ServiceException e) {
            e.printStackTrace();
            Log.e(SignApplication.class.getSimpleName(), "下载oss图片出现异常", e);
        }
        return result;
    }

    /**
     * 指定文件名下载
     *
     * @param objectKey
     */
    public static void asyncGetObject(String objectKey, OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback) {
        // 创建GetObjectRequest对象,并设置BucketName和ObjectKey等属性
        GetObjectRequest get = new GetObjectRequest(SignApplication.getInstance().getOssBucketName(), objectKey);
        // 异步下载Object
        ossClient.asyncGetObject(get, completedCallback);
    }

    /**
     * 初始化alioss客户端
     *
     * @param mContext 上下文
     */
    public static void initOssClient(Context mContext) {
        // 使用STS的方式初始化OSSClient
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The SDK calls this whenever it needs a token, and each call makes a fresh
                // request through ApiClient; missing JSON fields become empty strings.
                JSONObject object = ApiClient.requestStsToken();
                String keyId = JsonHelper.getString(object, "keyId", "");
                String keySecret = JsonHelper.getString(object, "keySecret", "");
                String securityToken = JsonHelper.getString(object, "securityToken", "");
                String expiration = JsonHelper.getString(object, "expiration", "");
                return new OSSFederationToken(keyId, keySecret, securityToken, expiration);
            }
        };
        // A second call replaces the client, and later requests use the new one.
        ossClient = new OSSClient(mContext, SignApplication.getInstance().getOssHost(), credentialProvider);
    }

    /**
     * 使用回调异步方式上传文件
     *
     * @param progressCallback 进度回调
     * @param completedCallback 上传完成回调
     */
    private static void asyncPutObjectWithCallback(OSSProgressCallback<PutObjectRequest> progressCallback,
                                                   final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
                                                   PutObjectRequest put) {
        // A progress callback is attached only when one is given.
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        // The wrapper logs the outcome and then forwards it to completedCallback if that is not
        // null.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                if (completedCallback != null)
                completedCallback.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Either exception may be null: the client one covers local faults such as network
                // errors, while the service one carries the server's error code, request id and
                // host id.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (completedCallback != null)
               completedCallback.onFailure(request, clientExcepion, serviceException);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param localFile 文件路径.如:/storage/sdcard/test.jpg
     */
    public static void asyncUploadFile(String localFile,
                                       OSSProgressCallback<PutObjectRequest> progressCallback,
                                       final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // 构造上传请求
        String objectKey = DialogUtil.generateUuid();
        // Each upload gets a new key from DialogUtil.generateUuid; callers can learn that key only
        // from the PutObjectRequest passed to their callbacks.
        PutObjectRequest put = new PutObjectRequest(SignApplication.getInstance().getOssBucketName(), objectKey, localFile);
        asyncPutObjectWithCallback(progressCallback, completedCallback, put);
    }
}
