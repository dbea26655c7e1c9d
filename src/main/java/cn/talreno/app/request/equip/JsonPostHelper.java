/*
 * Posts a JSON object as a UTF-8 string body to bsLlpaySignUrl, with token and equipId in the
 * query. It returns the result directly instead of going through a ResultCallback.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.http.request.HttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 请求数据，返回json格式数据，内部将会回调返回的json字串.<br>
 * 
 */
public class JsonPostHelper{
    
    /**
     * Returns whatever HttpClient.post gives back. If the StringEntity cannot be created, the
     * exception is printed and null is returned.
     */
    public static String postJson(JSONObject requestData){

        String url = AppConfig.getInstance().getConfig().bsLlpaySignUrl + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId();
        String result = null;
        HttpClient httpClient = new HttpClient();
        HttpEntity entity = null;
        StringEntity stringEntity;
        try{
            stringEntity = new StringEntity(requestData.toString(), "UTF-8");
            entity = stringEntity;
            result = httpClient.post(url, entity);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return result;
    }

}
