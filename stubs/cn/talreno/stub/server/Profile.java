/*
 * The Mine tab's account calls, on the accounts Accounts keeps: the account update (avatar key, a new
 * mobile number or e-mail address whose code was checked, real-name fields, the two security
 * questions with their answers, any other field the app sends) kept in the account's profile and
 * answered back by the account info call (fill); the avatar file upload (file/save, kept in the
 * object store under a new key that file/get reads); the security-question check, which lets the
 * account's sign password be reset once without a code; and the feedback (text, contact, up to three
 * picture keys) kept in store.feedback.
 */
package cn.talreno.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Profile {
    public static final String UPDATE_PATH = "/openapi/rest/account/update";
    public static final String FILE_SAVE_PATH = "/openapi/rest/file/save";
    public static final String QUESTION_PATH = "/openapi/rest/account/validateQuestion";
    public static final String FEEDBACK_PATH = "/openapi/rest/feedback/add";

    /** DoBindActivity's code for an address that another account already uses. */
    public static final int ADDRESS_TAKEN = 1006;
    public static final int WRONG_ANSWER = 1008;

    /** Fields of the account update that the info answer never shows (the answers to the questions). */
    private static final String[] SECRET = {"pwdAnswer", "pwdAnswer2"};

    static void register(StandInServer server) {
        server.handle(UPDATE_PATH, Profile::update);
        server.handle(FILE_SAVE_PATH, Profile::saveFile);
        server.handle(QUESTION_PATH, Profile::checkAnswer);
        server.handle(FEEDBACK_PATH, Profile::feedback);
    }

    /**
     * The account update: a JSON of the fields to change. mobile / email: only an address whose code
     * was just checked (DoBindActivity checks it first) and that no other account uses; it becomes
     * the account's login name. person / organize: merged into the real-name data. Every other field
     * is kept as sent (head, the security questions and answers, bank data, ...).
     */
    static void update(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        StandInServer.Store store = call.getServer().store;
        JSONObject body = call.getJson() == null ? new JSONObject(call.params()) : call.getJson();
        for (String field : new String[]{"mobile", "email"}) {
            String address = body.optString(field, "").trim();
            if (address.isEmpty() || "null".equals(address)) continue;
            Accounts.Account owner = store.findAccount(address);
            if (owner != null && owner != a) {
                call.fail(ADDRESS_TAKEN, "mobile".equals(field) ? "手机号已经注册过或绑定过其他账号" : "邮箱已经注册过或绑定过其他账号");
                return;
            }
            Long checked = store.verified.get(address.toLowerCase());
            if (owner == null && (checked == null || System.currentTimeMillis() - checked > Accounts.VERIFIED_FOR_MS)) {
                call.fail(Accounts.WRONG_CODE, "请先验证" + ("mobile".equals(field) ? "手机号" : "邮箱"));
                return;
            }
        }
        synchronized (a) {
            for (Iterator<String> it = body.keys(); it.hasNext(); ) {
                String k = it.next();
                if (k.equals("token") || k.equals("equipId") || k.equals("md5")) continue;
                Object v = body.get(k);
                if (k.equals("mobile") || k.equals("email")) {
                    String address = String.valueOf(v).trim();
                    if (address.isEmpty() || "null".equals(address)) continue;
                    store.verified.remove(address.toLowerCase());
                    if (k.equals("mobile")) a.mobile = address;
                    else a.email = address;
                } else if ((k.equals("person") || k.equals("organize")) && v instanceof JSONObject) {
                    JSONObject held = a.profile.optJSONObject(k);
                    if (held == null) a.profile.put(k, held = new JSONObject());
                    for (Iterator<String> f = ((JSONObject) v).keys(); f.hasNext(); ) {
                        String name = f.next();
                        held.put(name, ((JSONObject) v).get(name));
                    }
                    if (held.has("name")) a.name = held.optString("name", a.name);
                } else if (v instanceof String && ((String) v).trim().startsWith("{")) {
                    a.profile.put(k, new JSONObject((String) v));
                } else {
                    a.profile.put(k, v);
                }
            }
        }
        Verification.updated(call.getServer(), a);
        call.ok(null);
    }

    /** Adds what the account's profile holds to its info answer (Accounts.info). */
    static void fill(Accounts.Account a, JSONObject answer) throws Exception {
        synchronized (a) {
            for (Iterator<String> it = a.profile.keys(); it.hasNext(); ) {
                String k = it.next();
                if (k.equals(SECRET[0]) || k.equals(SECRET[1])) continue;
                Object v = a.profile.get(k);
                JSONObject holder = answer.optJSONObject(k);
                if (holder != null && v instanceof JSONObject) {
                    for (Iterator<String> f = ((JSONObject) v).keys(); f.hasNext(); ) {
                        String name = f.next();
                        holder.put(name, ((JSONObject) v).get(name));
                    }
                } else if (!(v instanceof JSONObject) || !answer.has(k) || k.equals("alertset")) {
                    answer.put(k, v);
                }
            }
        }
    }

    /**
     * The avatar (or any picture) as a multipart file upload, when object storage is off: kept in the
     * object store under a new key, answered as fileKey (file/get serves it).
     */
    static void saveFile(Call call) throws Exception {
        Map<String, String> fields = new HashMap<>();
        byte[][] file = new byte[1][];
        String type = call.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) parseMultipart(call.getBody(), type.substring(b + 9).trim(), fields, file);
        StandInServer.Store store = call.getServer().store;
        String token = fields.containsKey("token") ? fields.get("token") : call.getToken();
        if (token == null || !store.sessions.containsKey(token)) {
            call.fail(Accounts.SESSION_EXPIRED, "登录信息失效，请重新登录");
            return;
        }
        if (file[0] == null || file[0].length == 0) {
            call.fail(Accounts.BAD_PARAMETER, "请选择文件");
            return;
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        store.objects.put(key, file[0]);
        store.objectTypes.put(key, "image/jpeg");
        JSONObject answer = new JSONObject();
        answer.put("fileKey", key);
        call.ok(answer);
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, byte[][] file) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(start, headEnd);
            String value = text.substring(headEnd + 4, next);
            int n = head.indexOf("name=\"");
            String name = n < 0 ? "" : head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                file[0] = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    /**
     * The answer to security question index (1 or 2), against the one the account set. A right answer
     * lets the account's password of the following reset (SetPasswdActivity) be set without a code.
     */
    static void checkAnswer(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        String field = call.intParam("index", 1) == 2 ? "pwdAnswer2" : "pwdAnswer";
        String held = a.profile.optString(field, "");
        if (held.isEmpty()) {
            call.fail(WRONG_ANSWER, "您还没有设置安全问题");
            return;
        }
        if (!held.trim().equals(call.param("answer", "").trim())) {
            call.fail(WRONG_ANSWER, "答案错误");
            return;
        }
        long now = System.currentTimeMillis();
        StandInServer.Store store = call.getServer().store;
        if (a.mobile != null) store.verified.put(a.mobile.toLowerCase(), now);
        if (a.email != null) store.verified.put(a.email.toLowerCase(), now);
        call.ok(null);
    }

    /**
     * Feedback: content (the text, 1 to 500 characters), contract (the contact), fields (up to three
     * picture keys, comma-separated), version. Kept in store.feedback with the account and the time.
     */
    static void feedback(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            call.fail(Accounts.BAD_PARAMETER, "请在意见栏里填上您的宝贵意见");
            return;
        }
        if (content.length() > 500) {
            call.fail(Accounts.BAD_PARAMETER, "意见内容仅限500字");
            return;
        }
        String pictures = call.param("fields", "");
        if (!pictures.isEmpty() && pictures.split(",").length > 3) {
            call.fail(Accounts.BAD_PARAMETER, "最多上传三张图片");
            return;
        }
        JSONObject f = new JSONObject();
        f.put("accountUid", a.uid);
        f.put("content", content);
        f.put("contact", call.param("contract", ""));
        f.put("pictures", pictures);
        f.put("version", call.param("version", ""));
        f.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        call.getServer().store.feedback.add(f);
        call.ok(null);
    }
}
