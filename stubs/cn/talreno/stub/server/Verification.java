/*
 * The real-name verification calls, with what the server keeps per account (Verification.of(server)):
 * the account's verification status in Accounts.Account.status (the codes MineActivity routes on:
 * 1 not verified, 2 papers waiting for review, 3 rejected, 5 remittance sent (enter the amount),
 * 9 verified); its data (region, name, ID number, photos, bank card, security questions) is what the
 * account update (Profile) keeps in the account's profile and the account info answers, and each
 * update moves the status on (updated). The ID-card OCR and the face comparison are plain
 * stand-ins: OCR answers the name and number that were put on the server for that photo's bytes
 * (putIdCard), and the comparison passes when the name and number sent are those of the card photo
 * sent, unless the test marked that person's face as not matching (faceMismatch).
 * Papers from Hong Kong, Macau, Taiwan or abroad (region 1-4), once their data and photos are in,
 * go straight to the remittance step: the server picks an amount, keeps it (remittance) and checks the
 * amount the user enters; three wrong amounts void the verification (1055, the code AuthStep4 handles).
 * The bank-card flow's pay-type call is answered here; its pay SDK stand-in answers unpaid.
 */
package cn.talreno.stub.server;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Verification {
    public static final String JUNYU_OCR_PATH = "/openapi/rest/face/junyu/ocr";
    public static final String YITU_OCR_PATH = "/openapi/rest/face/yt/ocr";
    public static final String JUNYU_COMPARE_PATH = "/openapi/rest/face/junyu/allCompare";
    public static final String YITU_COMPARE_PATH = "/openapi/rest/face/yt/compare";
    public static final String PRICE_PATH = "/openapi/rest/account/validateprice";
    public static final String PAY_TYPE_PATH = "/openapi/rest/mobile/trustsign";

    public static final int OCR_FAILED = 1050;
    public static final int COMPARE_FAILED = 1051;
    public static final int WRONG_AMOUNT = 1054;
    /** Too many wrong amounts: the verification is void (AuthStep4Activity sends the user back to RegionActivity). */
    public static final int VERIFICATION_VOID = 1055;
    public static final int MAX_WRONG_AMOUNTS = 3;

    private static final Map<StandInServer, Verification> ALL = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    /** An ID card as the test put it on the server: the photo's bytes name this person. */
    public static class Card {
        public String name;
        public String idNo;
        public String address = "";
    }

    /** What the server keeps of one account's verification besides its profile. */
    public static class Record {
        /** The pay type the bank-card flow set (trustsign: type, payType). */
        public int payKind, payType;
        /** The amount (yuan) the server remitted, null until the papers are in. */
        public Double remittance;
        public int wrongAmounts;
    }

    /** Photos (md5 of their bytes) -> the card they show. */
    public final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** ID numbers whose face the comparison refuses. */
    public final Map<String, Boolean> faceMismatch = new ConcurrentHashMap<>();
    /** Account id -> its record. */
    public final Map<Integer, Record> records = new ConcurrentHashMap<>();

    public static synchronized Verification of(StandInServer server) {
        return ALL.computeIfAbsent(server, s -> new Verification());
    }

    static void register(StandInServer server) {
        of(server);
        server.handle(JUNYU_OCR_PATH, Verification::junyuOcr);
        server.handle(YITU_OCR_PATH, Verification::yituOcr);
        server.handle(JUNYU_COMPARE_PATH, c -> compare(c, c.param("strName", ""), c.param("strId", ""),
                c.param("strMobile", ""), c.param("strEmail", ""), c.param("back_photo", "")));
        server.handle(YITU_COMPARE_PATH, c -> compare(c, c.param("strName", ""), c.param("strId", ""),
                c.param("strMobile", ""), c.param("strEmail", ""), c.param("frontPhoto", "")));
        server.handle(PRICE_PATH, Verification::checkPrice);
        server.handle(PAY_TYPE_PATH, Verification::payType);
    }

    /** Puts an ID card on the server: OCR of a photo with these bytes answers this name and number. */
    public Card putIdCard(byte[] photo, String name, String idNo) throws Exception {
        Card card = new Card();
        card.name = name;
        card.idNo = idNo;
        cards.put(md5(photo), card);
        return card;
    }

    public Record record(Accounts.Account account) {
        return records.computeIfAbsent(account.id, id -> new Record());
    }

    // ---- OCR

    /** The card shown on the uploaded photo (front_photo: its object key); answers the failure itself. */
    private static Card ocr(Call call) throws Exception {
        String key = call.param("front_photo", "");
        byte[] photo = call.getServer().store.objects.get(key);
        Card card = photo == null ? null : of(call.getServer()).cards.get(md5(photo));
        if (card == null) {
            call.fail(OCR_FAILED, photo == null ? "身份证照片不存在" : "无法识别身份证信息");
            return null;
        }
        return card;
    }

    /** JunYu: data is a JSON string (name, certid, sex and birthday from the number, ...), time_photo. */
    static void junyuOcr(Call call) throws Exception {
        Accounts.Account account = Accounts.session(call);
        if (account == null) return;
        long start = System.currentTimeMillis();
        Card card = ocr(call);
        if (card == null) return;
        JSONObject data = new JSONObject();
        data.put("name", card.name);
        data.put("certid", card.idNo);
        data.put("sex", sexOf(card.idNo));
        data.put("birthday", card.idNo.length() == 18 ? card.idNo.substring(6, 14) : "");
        data.put("fork", "");
        data.put("address", card.address);
        data.put("head_photo", "");
        data.put("issue_authority", "");
        data.put("vaild_priod", "");
        JSONObject answer = new JSONObject();
        answer.put("data", data.toString());
        answer.put("time_photo", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(start)));
        call.ok(answer);
    }

    /** YiTu: data{rtn, message, idcard_ocr_result{name, citizen_id}}, timeOcr, frontPhoto. */
    static void yituOcr(Call call) throws Exception {
        Accounts.Account account = Accounts.session(call);
        if (account == null) return;
        long start = System.currentTimeMillis();
        Card card = ocr(call);
        if (card == null) return;
        JSONObject person = new JSONObject();
        person.put("name", card.name);
        person.put("citizen_id", card.idNo);
        JSONObject data = new JSONObject();
        data.put("rtn", 0);
        data.put("message", "OK");
        data.put("watermark_result", "");
        data.put("repo_result", "");
        data.put("idcard_ocr_result", person);
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        answer.put("timeOcr", String.valueOf(System.currentTimeMillis() - start));
        answer.put("frontPhoto", call.param("front_photo", ""));
        call.ok(answer);
    }

    // ---- face comparison

    /**
     * The liveness result against the ID card. The account: the one whose accountUid the app sends in
     * strEmail (its own, from the real-name screens), else (from a template) the account of the
     * signer's mobile number in strMobile, made if new. Passes when the card photo sent (its object key)
     * is a known card, the name and number sent are that card's and the face is not marked as not matching; the
     * account is then verified (status 9) under that name.
     */
    static void compare(Call call, String name, String idNo, String mobile, String uid, String photoKey) throws Exception {
        StandInServer.Store store = call.getServer().store;
        Verification v = of(call.getServer());
        Accounts.Account account = null;
        if (!uid.isEmpty()) {
            Accounts.Account own = Accounts.session(call);
            if (own == null) return;
            if (!own.uid.equals(uid)) {
                call.fail(Accounts.BAD_PARAMETER, "账号信息不符");
                return;
            }
            account = own;
        } else if (mobile.matches("1\\d{10}")) {
            account = store.findAccount(mobile);
            if (account == null) account = Accounts.addAccount(store, mobile, java.util.UUID.randomUUID().toString());
        } else {
            call.fail(Accounts.BAD_PARAMETER, "请输入手机号");
            return;
        }
        Card card = null;
        byte[] photo = store.objects.get(photoKey);
        if (photo != null) card = v.cards.get(md5(photo));
        if (card == null || !card.name.equals(name.trim()) || !card.idNo.equalsIgnoreCase(idNo.trim())) {
            call.fail(COMPARE_FAILED, "身份信息与身份证照片不符，实名认证失败");
            return;
        }
        if (v.faceMismatch.containsKey(card.idNo.toUpperCase())) {
            call.fail(COMPARE_FAILED, "人脸比对未通过，实名认证失败");
            return;
        }
        v.record(account);
        synchronized (account) {
            JSONObject person = account.profile.optJSONObject("person");
            if (person == null) account.profile.put("person", person = new JSONObject());
            person.put("personArea", 0);
            person.put("name", card.name);
            person.put("idNo", card.idNo);
            account.name = card.name;
            account.status = "9";
        }
        JSONObject answer = new JSONObject();
        answer.put("accountUid", account.uid);
        call.ok(answer);
    }

    /** Marks a person's face as not matching their card (the comparison fails for that ID number). */
    public void faceMismatch(String idNo) {
        faceMismatch.put(idNo.toUpperCase(), Boolean.TRUE);
    }

    // ---- account data

    /**
     * After an account update (Profile keeps the data): an account not verified, not waiting for
     * review nor for the remittance check moves on when its papers are in: mainland (region 0) with
     * the three photos (head, ID front, ID back) to review (2); region 1-4 with name, number, bank card
     * and its papers' photos (Hong Kong/Macau one, Taiwan/abroad two) to the remittance step (5): the
     * stand-in reviews at once and remits a small amount to the card, which it keeps.
     */
    static void updated(StandInServer server, Accounts.Account account) throws Exception {
        Verification v = of(server);
        synchronized (account) {
            String s = account.status;
            if (!"1".equals(s) && !"8".equals(s) && !"3".equals(s) && !"13".equals(s)) return;
            JSONObject p = account.profile.optJSONObject("person");
            if (p == null) return;
            int area = p.optInt("personArea", 0);
            boolean pro = !p.optString("idPhotoPro", "").isEmpty(), con = !p.optString("idPhotoCon", "").isEmpty();
            if (area == 0 && pro && con && !p.optString("photo", "").isEmpty()) {
                account.status = "2";
                account.profile.put("rejReason", "");
            } else if (area > 0 && !p.optString("name", "").isEmpty() && !p.optString("idNo", "").isEmpty()
                    && !account.profile.optString("bankNum", "").isEmpty() && pro && (area <= 2 || con)) {
                Record r = v.record(account);
                r.remittance = (1 + RANDOM.nextInt(99)) / 100.0;
                r.wrongAmounts = 0;
                account.status = "5";
            }
        }
    }

    /** Decides papers put up for review (status 2): approved (9) or rejected (3) with a reason. */
    public void review(Accounts.Account account, boolean approve, String reason) throws Exception {
        synchronized (account) {
            account.profile.put("rejReason", approve ? "" : reason);
            account.status = approve ? "9" : "3";
        }
    }

    /** The remittance check: price (yuan) against the amount kept; right: verified (9). */
    static void checkPrice(Call call) throws Exception {
        Accounts.Account account = Accounts.session(call);
        if (account == null) return;
        Record r = of(call.getServer()).records.get(account.id);
        if (r == null || r.remittance == null || !"5".equals(account.status)) {
            call.fail(WRONG_AMOUNT, "没有待验证的打款");
            return;
        }
        double price;
        try {
            price = Double.parseDouble(call.param("price", "").trim());
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (Math.round(price * 100) != Math.round(r.remittance * 100)) {
            if (++r.wrongAmounts >= MAX_WRONG_AMOUNTS) {
                r.remittance = null;
                account.status = "1";
                call.fail(VERIFICATION_VOID, "打款金额错误次数过多");
            } else {
                call.fail(WRONG_AMOUNT, "打款金额不正确，还可以输入" + (MAX_WRONG_AMOUNTS - r.wrongAmounts) + "次");
            }
            return;
        }
        r.remittance = null;
        account.status = "9";
        call.ok(null);
    }

    /** The bank-card flow's pay-type setting (type, payType), kept with the account. */
    static void payType(Call call) throws Exception {
        Accounts.Account account = Accounts.session(call);
        if (account == null) return;
        Record r = of(call.getServer()).record(account);
        r.payKind = call.intParam("type", 0);
        r.payType = call.intParam("payType", 0);
        call.ok(null);
    }

    private static String sexOf(String idNo) {
        if (idNo.length() != 18 || !Character.isDigit(idNo.charAt(16))) return "";
        return (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
