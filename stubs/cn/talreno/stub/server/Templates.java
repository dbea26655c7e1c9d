/*
 * The contract template list (the page the app's template-list request asks for at start and the
 * template screen pages through): answers the page of the templates the server holds of the type asked
 * for (AccountFilter: -1 all, 0 a VIP account's own, 1 standard; a template without a type is
 * standard), in the PageInfo form the app parses, each with its fields ("info": groups whose "type" is
 * the array of their fields; isSigner, needCode, isTable, initValues as FormField reads them).
 * add() keeps a template with its fields and a blank PDF of it; addRent/addLabour the two standard
 * contracts the sign tab offers, with their attachment sections and table rows.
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
        int type = call.intParam("type", -1);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : call.getServer().store.templates.values()) {
            if (type < 0 || t.optInt("type", 1) == type) all.add(t);
        }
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

    /** Keeps a template of the type with its fields (info), its url a blank PDF of it; returns its id. */
    public static int add(StandInServer server, String name, int type, JSONArray info) throws Exception {
        String key = "template/" + java.util.UUID.randomUUID() + ".pdf";
        server.store.objects.put(key, Contracts.contractPdf(name, info, new JSONObject()));
        server.store.objectTypes.put(key, "application/pdf");
        int id = server.store.addTemplate(name, key);
        JSONObject t = server.store.templates.get(id);
        t.put("type", type);
        t.put("info", info);
        return id;
    }

    /** A group of fields; a field is {key, alt, type} ("String", "Date", "file") or with initValues. */
    public static JSONObject group(String key, String alt, boolean isSigner, boolean isTable, JSONObject... fields)
            throws Exception {
        JSONObject g = new JSONObject();
        g.put("key", key);
        g.put("alt", alt);
        g.put("isSigner", isSigner);
        g.put("needCode", isSigner);
        g.put("isTable", isTable);
        JSONArray children = new JSONArray();
        for (JSONObject f : fields) children.put(f);
        g.put("type", children);
        return g;
    }

    public static JSONObject field(String key, String alt, String type, String... initValues) throws Exception {
        JSONObject f = new JSONObject();
        f.put("key", key);
        f.put("alt", alt);
        f.put("type", type);
        if (initValues.length > 0) f.put("initValues", new JSONArray(java.util.Arrays.asList(initValues)));
        return f;
    }

    static JSONObject signer(String key, String alt) throws Exception {
        return group(key, alt, true, false, field("name", "姓名", "String"), field("idNo", "身份证号", "String"),
                field("mobile", "手机号", "String"));
    }

    /** The standard rent contract (租房合同): house and lease sections, two signers, a facilities table. */
    public static int addRent(StandInServer server) throws Exception {
        JSONArray info = new JSONArray();
        info.put(group("house", "房屋信息", false, false, field("address", "房屋地址", "String"),
                field("area", "建筑面积", "String"), field("useArea", "使用面积", "String"),
                field("equip", "配套设施", "String")));
        info.put(group("lease", "租期与租金", false, false, field("startDate", "起租日期", "Date"),
                field("endDate", "到期日期", "Date"), field("price", "月租金", "String"),
                field("penalty", "违约金", "String")));
        info.put(signer("lessor", "出租方"));
        info.put(signer("lessee", "承租方"));
        info.put(group("facilities", "房屋附属设施", false, true, field("item", "设施", "String", "冰箱", "洗衣机", "空调"),
                field("count", "数量", "String")));
        return add(server, "租房合同", 1, info);
    }

    /** The standard labour contract (劳动合同): employer and job sections, the employee, a benefits table. */
    public static int addLabour(StandInServer server) throws Exception {
        JSONArray info = new JSONArray();
        info.put(group("employer", "用人单位", false, false, field("company", "单位名称", "String"),
                field("address", "单位地址", "String")));
        info.put(group("job", "工作内容", false, false, field("position", "岗位", "String"),
                field("startDate", "开始日期", "Date"), field("endDate", "结束日期", "Date"),
                field("salary", "月工资", "String")));
        info.put(signer("employee", "劳动者"));
        info.put(group("benefits", "福利待遇", false, true, field("item", "项目", "String", "社会保险", "住房公积金"),
                field("amount", "金额", "String")));
        return add(server, "劳动合同", 1, info);
    }
}
