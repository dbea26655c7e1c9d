/*
 * The billing system's calls (under the bootstrap's billingsystemServerUrl), with the packages, orders
 * and consumption records kept in store.billing: the package list (menus: Standard, Recharge, Trial,
 * each with price, original price, sign count, duration in days, state), an order for a package and a
 * quantity (accountmenus/subscribe/{menuId}), the account's orders by paid or unpaid (paged), an
 * order's detail, deleting an unpaid order, the signing quota (account/orderInfo: total and remaining
 * signings of the paid orders still valid), the consumption records with a file-name search, and the
 * Alipay / LianLian sign calls, which sign the order string they get with a key only this server
 * holds (HMAC-SHA256, Base64). No payment is taken here: an order stays unpaid until the payment
 * system reports it paid (paid()). A signing consumes quota through consume().
 */
package cn.talreno.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class Billing {
    public static final String ROOT = "/billingsystem/service/bs";
    public static final String MENUS_PATH = ROOT + "/menus";
    public static final String ORDERS_PATH = ROOT + "/accountmenus";
    public static final String SUBSCRIBE_PATH = ROOT + "/accountmenus/subscribe";
    public static final String QUOTA_PATH = ROOT + "/account/orderInfo";
    public static final String RECORDS_PATH = ROOT + "/consumeRecords";
    public static final String ALI_SIGN_PATH = ROOT + "/pay/ali/getMysign";
    public static final String LLPAY_SIGN_PATH = ROOT + "/pay/llpay/getMysign";

    public static final int NO_SUCH_ORDER = 3001;
    public static final int ORDER_PAID = 3002;
    public static final int NO_SUCH_PACKAGE = 3003;

    static final long DAY_MS = 24L * 3600 * 1000;

    /** A package on sale. */
    public static class Menu {
        public String id;
        public String name;
        public BigDecimal price;
        public BigDecimal rawPrice;
        public int totalSignNum;
        /** Days the package is valid once paid. */
        public int duration;
        /** 1 Standard, 2 Recharge, 4 Trial (PackageType). */
        public int type;
        public String discription;
        /** 1 on sale, 0 off (OpenClose). */
        public int state = 1;
        public long createTime = System.currentTimeMillis();
    }

    /** An order: a package bought some times over by an account. */
    public static class Order {
        public String id;
        public String orderId;
        public int accountId;
        public Menu menu;
        public int times;
        public int totalSignNum;
        public int used;
        public BigDecimal price;
        public boolean isPayed;
        /** When it became valid (paid), 0 before. */
        public long validTime;
        public long createTime;
        public long updateTime;
    }

    /** What the billing system holds. */
    public static class Ledger {
        public final List<Menu> menus = new CopyOnWriteArrayList<>();
        public final Map<String, Order> orders = new ConcurrentHashMap<>();
        public final List<JSONObject> records = new CopyOnWriteArrayList<>();
        final byte[] signKey = new byte[32];
        final AtomicInteger sequence = new AtomicInteger();

        public Ledger() {
            new SecureRandom().nextBytes(signKey);
            add("标准套餐", "10.00", "12.00", 10, 365, 1, "10次签署，一年有效，可多份购买");
            add("充值套餐", "100.00", "120.00", 150, 365, 2, "150次签署，一年有效");
            add("试用套餐", "0.00", "0.00", 3, 30, 4, "3次签署，30天有效");
        }

        public Menu add(String name, String price, String rawPrice, int signs, int days, int type, String text) {
            Menu m = new Menu();
            m.id = UUID.randomUUID().toString();
            m.name = name;
            m.price = new BigDecimal(price);
            m.rawPrice = new BigDecimal(rawPrice);
            m.totalSignNum = signs;
            m.duration = days;
            m.type = type;
            m.discription = text;
            menus.add(m);
            return m;
        }

        public Menu menu(int type) {
            for (Menu m : menus) if (m.type == type) return m;
            return null;
        }
    }

    static void register(StandInServer server) {
        server.handle(MENUS_PATH, Billing::menus);
        server.handle(ORDERS_PATH, Billing::orders);
        server.handle(ORDERS_PATH + "/", Billing::order);
        server.handle(SUBSCRIBE_PATH + "/", Billing::subscribe);
        server.handle(QUOTA_PATH, Billing::quota);
        server.handle(RECORDS_PATH, Billing::records);
        server.handle(ALI_SIGN_PATH, Billing::sign);
        server.handle(LLPAY_SIGN_PATH, Billing::sign);
    }

    /**
     * The packages on sale (state, when given, picks on or off sale; noFree=true leaves out the free
     * ones; name searches), cheapest first, paged.
     */
    static void menus(Call call) throws Exception {
        if (Accounts.session(call) == null) return;
        Ledger l = call.getServer().store.billing;
        String state = call.param("state", "");
        boolean noFree = "true".equals(call.param("noFree", ""));
        String name = call.param("name", "");
        List<JSONObject> found = new ArrayList<>();
        for (Menu m : l.menus) {
            if (!state.isEmpty() && !state.equals("" + m.state)) continue;
            if (noFree && m.price.signum() == 0) continue;
            if (!name.isEmpty() && !m.name.contains(name)) continue;
            found.add(json(m));
        }
        found.sort((a, b) -> Double.compare(a.optDouble("price"), b.optDouble("price")));
        page(call, found);
    }

    /** The account's orders, paid or unpaid (isPayed), newest first, paged. */
    static void orders(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        boolean paid = "true".equals(call.param("isPayed", "false"));
        List<Order> mine = new ArrayList<>();
        for (Order o : call.getServer().store.billing.orders.values()) {
            if (o.accountId == a.id && o.isPayed == paid) mine.add(o);
        }
        mine.sort((x, y) -> Long.compare(y.createTime, x.createTime));
        List<JSONObject> found = new ArrayList<>();
        for (Order o : mine) found.add(json(o, a));
        page(call, found);
    }

    /** GET: an order's detail; DELETE: removes an unpaid order. */
    static void order(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        Ledger l = call.getServer().store.billing;
        Order o = l.orders.get(call.getPath().substring(ORDERS_PATH.length() + 1));
        if (o == null || o.accountId != a.id) {
            call.fail(NO_SUCH_ORDER, "订单不存在");
            return;
        }
        if ("DELETE".equals(call.getMethod())) {
            if (o.isPayed) {
                call.fail(ORDER_PAID, "已支付的订单不能删除");
                return;
            }
            l.orders.remove(o.id);
            call.ok(null);
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("data", json(o, a));
        call.ok(answer);
    }

    /** PUT subscribe/{menuId} {menuId, times}: a new unpaid order; answers its id as data. */
    static void subscribe(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        Ledger l = call.getServer().store.billing;
        String menuId = call.getPath().substring(SUBSCRIBE_PATH.length() + 1);
        Menu menu = null;
        for (Menu m : l.menus) if (m.id.equals(menuId) && m.state == 1) menu = m;
        if (menu == null) {
            call.fail(NO_SUCH_PACKAGE, "套餐不存在或已下架");
            return;
        }
        int times = call.intParam("times", 0);
        if (times < 1) {
            call.fail(Accounts.BAD_PARAMETER, "购买数量至少为1");
            return;
        }
        if (menu.type != 1 && times != 1) {
            call.fail(Accounts.BAD_PARAMETER, "该套餐每次只能购买一份");
            return;
        }
        Order o = new Order();
        o.id = UUID.randomUUID().toString();
        o.orderId = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.format("%04d", l.sequence.incrementAndGet() % 10000);
        o.accountId = a.id;
        o.menu = menu;
        o.times = times;
        o.totalSignNum = menu.totalSignNum * times;
        o.price = menu.price.multiply(BigDecimal.valueOf(times)).setScale(2, RoundingMode.HALF_UP);
        o.createTime = o.updateTime = System.currentTimeMillis();
        l.orders.put(o.id, o);
        JSONObject answer = new JSONObject();
        answer.put("data", o.id);
        call.ok(answer);
    }

    /** The signing quota of the account: total and remaining signings of its valid paid orders. */
    static void quota(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        long total = 0, remain = 0;
        for (Order o : call.getServer().store.billing.orders.values()) {
            if (o.accountId == a.id && valid(o)) {
                total += o.totalSignNum;
                remain += o.totalSignNum - o.used;
            }
        }
        JSONObject sum = new JSONObject();
        sum.put("total", total);
        sum.put("remain", remain);
        JSONObject data = new JSONObject();
        data.put("sumInfo", sum);
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        call.ok(answer);
    }

    /** The account's consumption records, newest first; key searches the file names. Paged. */
    static void records(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        String key = call.param("key", "").trim();
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> all = call.getServer().store.billing.records;
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject r = all.get(i);
            if (!r.getJSONObject("account").getString("id").equals("" + a.id)) continue;
            if (!key.isEmpty() && !r.getString("fileName").contains(key)) continue;
            found.add(r);
        }
        page(call, found);
    }

    /** Signs the order string in the body (Alipay: the sorted key="value" pairs) with the server's key. */
    static void sign(Call call) throws Exception {
        if (Accounts.session(call) == null) return;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(call.getServer().store.billing.signKey, "HmacSHA256"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(call.getBody()));
        call.writeRaw(200, "text/plain;charset=utf-8", sign.getBytes("UTF-8"));
    }

    /** Whether sign is this server's signature of the order string. */
    public static boolean signed(StandInServer.Store store, String orderString, String sign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(store.billing.signKey, "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(orderString.getBytes("UTF-8"))).equals(sign);
    }

    /** The payment system's report that an order was paid: it becomes valid from now. */
    public static void paid(StandInServer.Store store, String id) {
        Order o = store.billing.orders.get(id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        o.isPayed = true;
        o.validTime = o.updateTime = System.currentTimeMillis();
    }

    /**
     * One signing of a file by an account: takes one signing from its valid paid order that ends
     * first and records the consumption. Returns false (nothing taken) when no quota is left.
     */
    public static boolean consume(StandInServer.Store store, Accounts.Account account, String fileName, String uploadUrl)
            throws Exception {
        Order use = null;
        synchronized (store.billing) {
            for (Order o : store.billing.orders.values()) {
                if (o.accountId != account.id || !valid(o) || o.used >= o.totalSignNum) continue;
                if (use == null || end(o) < end(use)) use = o;
            }
            if (use == null) return false;
            use.used++;
            use.updateTime = System.currentTimeMillis();
        }
        JSONObject consumed = new JSONObject();
        consumed.put("id", UUID.randomUUID().toString());
        consumed.put("num", 1);
        consumed.put("createTime", use.updateTime);
        consumed.put("accountMenu", json(use, account));
        JSONObject r = new JSONObject();
        r.put("id", store.nextId());
        r.put("signDate", use.updateTime);
        r.put("fileName", fileName == null ? "" : fileName);
        r.put("uploadUrl", uploadUrl == null ? "" : uploadUrl);
        r.put("account", account(account));
        r.put("menuConsumeRecord", consumed);
        store.billing.records.add(r);
        return true;
    }

    static boolean valid(Order o) {
        return o.isPayed && System.currentTimeMillis() < end(o);
    }

    private static long end(Order o) {
        return o.validTime + o.menu.duration * DAY_MS;
    }

    /** Answers {total, data: one page}; page counts from 1 (0 is taken as 1). */
    private static void page(Call call, List<JSONObject> all) throws Exception {
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("pageSize", 10));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) data.put(all.get(i));
        JSONObject answer = new JSONObject();
        answer.put("total", all.size());
        answer.put("data", data);
        call.ok(answer);
    }

    static JSONObject json(Menu m) throws Exception {
        JSONObject j = new JSONObject();
        j.put("id", m.id);
        j.put("createTime", m.createTime);
        j.put("updateTime", m.createTime);
        j.put("name", m.name);
        j.put("price", m.price.doubleValue());
        j.put("rawPrice", m.rawPrice.doubleValue());
        j.put("totalSignNum", m.totalSignNum);
        j.put("duration", m.duration);
        j.put("type", m.type);
        j.put("discription", m.discription);
        j.put("state", m.state);
        return j;
    }

    static JSONObject json(Order o, Accounts.Account a) throws Exception {
        JSONObject j = new JSONObject();
        j.put("id", o.id);
        j.put("orderId", o.orderId);
        j.put("createTime", o.createTime);
        j.put("updateTime", o.updateTime);
        j.put("totalSignNum", o.totalSignNum);
        j.put("price", o.price.doubleValue());
        j.put("used", o.used);
        j.put("duration", o.menu.duration * DAY_MS);
        j.put("isPayed", o.isPayed);
        j.put("isInvoiced", false);
        j.put("validTime", o.validTime);
        j.put("deadline", o.isPayed ? end(o) : 0);
        j.put("state", valid(o) ? 2 : 0);
        j.put("menu", json(o.menu));
        j.put("account", account(a));
        return j;
    }

    private static JSONObject account(Accounts.Account a) throws Exception {
        JSONObject j = new JSONObject();
        j.put("id", "" + a.id);
        j.put("type", "2".equals(a.type) ? 2 : 1);
        j.put("name", a.name == null ? "" : a.name);
        j.put("idCode", a.profile.optJSONObject("person") == null ? "" : a.profile.getJSONObject("person").optString("idNo", ""));
        j.put("mail", a.email == null ? "" : a.email);
        j.put("mobile", a.mobile == null ? "" : a.mobile);
        return j;
    }
}
