/*
 * Runs a paged key search against bsConsumeRecordsUrl as a GET, with the search term, account and
 * paging all in the query string.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * 模糊搜索账号.<br>
 * 
 */
public class KeyPageRequest extends BaseRequest{
    
    public KeyPageRequest(String key, String accountId, int page, int pageSize, ResultCallback resultCallback){
        super(resultCallback);
        // Only key goes through the inherited encode. accountId, page and pageSize are joined as
        // they are, so page 1 and pageSize 20 end the URL with "&page=1&pageSize=20".
        String url = AppConfig.getInstance().getConfig().bsConsumeRecordsUrl + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId() + "&accountId="
                + accountId + "&key=" + encode(key) + "&page=" + page + "&pageSize=" + pageSize;
        
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100);
    }
    

}
