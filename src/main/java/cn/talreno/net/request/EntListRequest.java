/*
 * Requests one page of an enterprise's document list by GET. It puts entId, the signer status key,
 * page, page size, token and equipId in the query string.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.SignerStatus;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * GET 企业项目列表的网络请求，分页的
 */
public class EntListRequest extends BaseRequest {
    public EntListRequest(String entId, SignerStatus signerStatus, int page, int pageSize,
                          ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().baDocUrl;
        url += "?entId=" + entId;
        // signerStatus must be non-null because getKey is called on it. For example, page 2 and
        // pageSize 20 then append "&page=2&pageSize=20".
        url+= "&type=" + signerStatus.getKey();
        url+= "&page=" + page;
        url+= "&pageSize=" + pageSize;
        url += "&token=" + AppConfig.getInstance().getToken();
        url += "&equipId=" + AppConfig.getInstance().getEquipId();
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100L);
    }
}
