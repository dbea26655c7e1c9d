/*
 * Loads one entry from bsAccountMenusUrl, with enterpriseId in the path and token and equipId in
 * the query, and sends it in HTTP_GET mode.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 *机构套餐Id.<br>
 * 
 */
public class EquipDetailRequest extends BaseRequest{
    
    public EquipDetailRequest(String enterpriseId, ResultCallback resultCallback){
        super(resultCallback);
        // For enterpriseId "42", the URL continues with "/42?token=" followed by the token and
        // then "&equipId=".
        String url = AppConfig.getInstance().getConfig().bsAccountMenusUrl + "/" + enterpriseId + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId();
        
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET);
        postDelayed(task, 100);
    }
    

}
