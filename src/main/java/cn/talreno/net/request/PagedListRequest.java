/*
 * Requests one page from the configured enterprise address by GET. It puts page, page size, status
 * key, token and equipId in the query string.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.SignerStatus;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * GET 获取分页数据的网络请求
 */
public class PagedListRequest extends BaseRequest {

    /**
     * @param signerStatus 签署状态
     * @param page         第几页
     * @param pageSize     每页数量
     * @param resultCallback
     */
    public PagedListRequest(SignerStatus signerStatus, int page, int pageSize,
                            ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().baEnterpriseUrl;
        url += "?page=" + page;
        url += "&pageSize=" + pageSize;
        // signerStatus must be non-null because getKey is called on it. With page 1 and pageSize
        // 10 the query starts "?page=1&pageSize=10&type=" followed by the key.
        url += "&type=" + signerStatus.getKey();
        url += "&token=" + AppConfig.getInstance().getToken();
        url += "&equipId=" + AppConfig.getInstance().getEquipId();
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100L);
    }
}
