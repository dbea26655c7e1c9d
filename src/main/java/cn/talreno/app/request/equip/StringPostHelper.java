/*
 * Posts a caller-supplied string as a UTF-8 body to bsAliSignUrl, with token and equipId in the
 * query, and returns the result as a string.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.http.request.HttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 普通请求.<br>
 * 
 */
public class StringPostHelper{
    
    /**
     * Returns null if the StringEntity cannot be built. Otherwise it returns the value of
     * HttpClient.post, so callers should handle a null result.
     */
    public static String postEncrypted(String str){

        String url = AppConfig.getInstance().getConfig().bsAliSignUrl + "?token=" + AppConfig.getInstance().getToken() + "&equipId=" + AppConfig.getInstance().getEquipId();
        String result = null;
        HttpClient httpClient = new HttpClient();
        HttpEntity entity = null;
        StringEntity stringEntity;
        try{
            stringEntity = new StringEntity(str, "UTF-8");
            entity = stringEntity;
            result = httpClient.post(url, entity);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return result;
    }

}
