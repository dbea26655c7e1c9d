/*
 * Reads from bsAccountMenusUrl in two ways: one entry by id in the path, or a paged list filtered
 * by isPayed. Both forms build the whole query into the URL and use HTTP_GET_SIMPLE with a null
 * parameter map.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * @param enterpriseId 套餐id
 * @param isPayed boolean 是否已支付
 * 机构套餐.<br>
 * 
 */
public class EquipRequest extends BaseRequest{
    
    public EquipRequest(String enterpriseId, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().bsAccountMenusUrl + "/" + enterpriseId + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId();
        
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100);
    }
    
    /**
     * isPayed, page and pageSize are appended as text, so true, 2 and 10 end the URL with
     * "&isPayed=true&page=2&pageSize=10".
     */
    public EquipRequest(boolean isPayed,int page,int pageSize, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().bsAccountMenusUrl + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId()+"&isPayed="+isPayed+"&page="+page+"&pageSize="+pageSize;
        
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100);
    }
}
