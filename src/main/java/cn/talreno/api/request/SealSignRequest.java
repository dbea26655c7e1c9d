/*
 * Signs a document by posting its id, the seal id, a page with x and y position, and the signing
 * password to signUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名请求
 */
public class SealSignRequest extends BaseRequest {

    public SealSignRequest(int docId, String signPwd, String sealId, int posPage, float posX, float posY, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().signUrl;

        Map<String, Object> maps = new HashMap<>();
        maps.put("docId", docId);
        maps.put("sealId", sealId);
        // posType 0 and signType 1 are fixed here; callers have no way to choose them.
        maps.put("posType", 0);
        maps.put("signType", 1);
        maps.put("posPage", posPage);
        // The coordinates are floats boxed to Float; their units and origin are not defined in
        // this class.
        maps.put("posX", posX);
        maps.put("posY", posY);
        maps.put("signPwd", signPwd);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}
