/*
 * Posts a JSON body holding menuId and times to bsSubscribeUrl. menuId also forms the path, and
 * token and equipId form the query string.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @menuId  String
 * @times   int
 * 套餐详情.<br>
 * 
 */
public class MenuTimesRequest extends BaseRequest{

    public MenuTimesRequest(String userId, String menuId, int times, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().bsSubscribeUrl + "/" + menuId + "?token=" + AppConfig.getInstance().getToken() + "&equipId="
                + AppConfig.getInstance().getEquipId();
        JSONObject requestData = new JSONObject();
        try{
            requestData.put("menuId", menuId);
            requestData.put("times", times);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // This HttpRequestTask constructor takes the mode before the data, unlike the map-based
        // form used by the other requests.
        task = new HttpRequestTask(this, url, HttpRequestTask.HTTP_JSON_ENTITY_POST, requestData);
        postDelayed(task, 100);
    }

}
