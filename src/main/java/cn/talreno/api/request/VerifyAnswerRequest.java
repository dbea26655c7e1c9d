/*
 * Posts a question index and an answer to validateQuestionUrl; the reply goes through
 * BaseRequest's errCode check to the callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验题目答案
 */
public class VerifyAnswerRequest extends BaseRequest{

    public VerifyAnswerRequest(int index, String answer, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().validateQuestionUrl;

        Map<String, Object> maps = new HashMap<>();
        // index is sent as an Integer, with no bounds check here.
        maps.put("index", index);
        maps.put("answer", answer);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}
