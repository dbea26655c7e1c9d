/*
 * Asks the configured conversion address for one document page as an image. It posts osskey, page
 * number, image size, token and equipId as map-to-JSON.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * POST 文档页图片的网络请求
 */
public class ImageUploadRequest extends BaseRequest {

    public ImageUploadRequest(String osskey, String pageNum, ImageSize imageSize,
                              ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().pdfToImageUrl;
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getInstance().getToken());
        params.put("equipId", AppConfig.getInstance().getEquipId());
        params.put("osskey", osskey);
        params.put("pageNum", pageNum);
        params.put("imageSize", imageSize.getValue());

        // The five-argument constructor skips the automatic token, equipId and md5 entries. That
        // is why token and equipId are put by hand above and no md5 is sent.
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST, false);
        postDelayed(task, 100L);
    }
}
