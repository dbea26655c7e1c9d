package cn.talreno.esign.model;

import cn.trinea.android.common.a.c;
import cn.talreno.enums.DocStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档的一条签署操作日志
 */
public class OperationLog implements Serializable {
    public String name;
    public String avatar;
    public DocStatus operationType;
    public String createDate;

    public static List<OperationLog> parseList(JSONObject data) {
        List<OperationLog> logs = new ArrayList<OperationLog>();
        JSONArray arr = c.a(data, "logs", (JSONArray) null);
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject obj = arr.getJSONObject(i);
                    OperationLog log = new OperationLog();
                    log.name = c.a(obj, "name", "");
                    log.avatar = c.a(obj, "avatar", "");
                    log.operationType = DocStatus.fromCode(c.a(obj, "opt", 0));
                    log.createDate = c.a(obj, "createDate", "");
                    logs.add(log);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return logs;
    }
}
