/*
 * The contract template list (the page the app's template-list request asks for at start): answers
 * the page of the templates the server holds, in the PageInfo form the app parses.
 */
package cn.talreno.stub.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Templates {
    public static final String PAGE_PATH = "/openapi/rest/template/page";

    static void register(StandInServer server) {
        server.handle(PAGE_PATH, Templates::page);
    }

    static void page(Call call) throws Exception {
        int start = Math.max(0, call.intParam("startIndex", 0));
        int size = call.intParam("pageSize", 10);
        if (size <= 0) size = 10;
        List<JSONObject> all = new ArrayList<>(call.getServer().store.templates.values());
        JSONArray page = new JSONArray();
        for (int i = start; i < all.size() && i < start + size; i++) page.put(all.get(i));
        int pages = (all.size() + size - 1) / size;
        JSONObject answer = new JSONObject();
        answer.put("templates", page);
        answer.put("totalCount", all.size());
        answer.put("indexes", pages);
        answer.put("curPage", start / size + 1);
        answer.put("previousIndex", Math.max(0, start - size));
        answer.put("nextIndex", start + size < all.size() ? start + size : start);
        answer.put("lastIndex", Math.max(0, (pages - 1) * size));
        call.ok(answer);
    }
}
