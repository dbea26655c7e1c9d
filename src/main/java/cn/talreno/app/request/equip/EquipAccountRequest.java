/*
 * Fetches an account balance with a GET to bsOrderInfoUrl. Token, equipId and accountId go in the
 * query string instead of a parameter map.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * 机构账户余额.<br>
 * 
 */
public class EquipAccountRequest extends BaseRequest{
    
    public EquipAccountRequest(String accountId, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().bsOrderInfoUrl + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId()
                + "&accountId=" + accountId;
        
        // The parameter map is null because every value is already in the URL. accountId is joined
        // exactly as given.
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100);
    }
}
