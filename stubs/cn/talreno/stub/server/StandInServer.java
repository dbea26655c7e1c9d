/*
 * Stand-in for the app's backend (the monitor's bootstrap call, the open API, the object storage):
 * one small HTTP server on 127.0.0.1 that keeps in memory what the app gives it and answers from that.
 * Calls are found in a path -> handler table (exact paths first, then the longest registered prefix
 * ending in "/"); each handler gets a Call that reads the app's form/JSON/query parameters and its
 * token and writes the {errCode:0,...} answers. The other parts add their calls with handle(path, ...).
 * Run on its own: java -cp target/classes:$(cat target/cp.txt) cn.talreno.stub.server.StandInServer [port]
 */
package cn.talreno.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StandInServer {
    /** One call of the app. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    /** Part of a call: answers and returns true, or returns false and writes nothing. */
    public interface Filter {
        boolean handle(Call call) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, java.util.List<Filter>> filters = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> faults = new ConcurrentHashMap<>();
    private final Map<String, java.util.concurrent.atomic.AtomicInteger> answered = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    /**
     * What the server keeps: the devices that asked for the bootstrap, the templates, the objects, the
     * accounts with the codes sent to them and their sessions.
     */
    public final Store store = new Store();

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        Bootstrap.register(this);
        Templates.register(this);
        ObjectStorage.register(this);
        Accounts.register(this);
        Pages.register(this);
        Verification.register(this);
        Enterprise.register(this);
        Profile.register(this);
        Settings.register(this);
        Billing.register(this);
        Contracts.register(this);
        Documents.register(this);
        Seals.register(this);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the root of every address the bootstrap answer names. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The address the server profile (model.AppConfig apiInfoUrl) points the app's bootstrap call at. */
    public String getBootstrapUrl() {
        return getRootUrl() + Bootstrap.PATH;
    }

    /** Registers a call: an exact path, or a prefix ending in "/" for a whole tree (object keys). */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /**
     * Registers a call a class answers only in part (its own documents or keys): the filter is asked
     * first, whatever the order of registration; false lets the path's handler answer.
     */
    public void handleFirst(String path, Filter filter) {
        filters.computeIfAbsent(path, p -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(filter);
    }

    /** The next call to path answers {errCode, msg} instead of its work (for the app's error paths). */
    public void failNext(String path, int errCode, String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("errCode", errCode);
            answer.put("msg", msg);
            answer.put("errShow", true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        faults.put(path, answer);
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : handlers.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : handlers.get(best);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Call call = new Call(this, ex);
        try {
            String path = call.getPath();
            JSONObject fault = faults.remove(path);
            Handler h = find(path);
            if (fault != null) {
                call.writeJson(200, fault);
            } else if (filtered(call, path)) {
                return;
            } else if (h == null) {
                call.writeRaw(404, "text/plain", ("no such call: " + path).getBytes("UTF-8"));
            } else {
                h.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                call.fail(500, "stand-in error: " + e);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
            answered.computeIfAbsent(call.getPath(), p -> new java.util.concurrent.atomic.AtomicInteger()).incrementAndGet();
        }
    }

    private boolean filtered(Call call, String path) throws Exception {
        for (Filter f : filters.getOrDefault(path, java.util.Collections.emptyList())) {
            if (f.handle(call)) return true;
        }
        return false;
    }

    /** How many calls to path the server has answered. */
    public int answeredCalls(String path) {
        java.util.concurrent.atomic.AtomicInteger n = answered.get(path);
        return n == null ? 0 : n.get();
    }

    void received(String path, Map<String, String> params) {
        received.put(path, new java.util.HashMap<>(params));
    }

    /** The parameters of the last call to path, as the server read them (null: no such call yet). */
    public Map<String, String> lastParams(String path) {
        return received.get(path);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8099);
        StandInServer server = new StandInServer(port).start();
        Templates.addRent(server);
        Templates.addLabour(server);
        System.out.println("stand-in on " + server.getRootUrl() + ", bootstrap (server profile apiInfoUrl): "
                + server.getBootstrapUrl());
    }

    /** Everything the server holds, in memory. */
    public static class Store {
        public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
        public final Map<Integer, JSONObject> templates = new java.util.concurrent.ConcurrentSkipListMap<>();
        public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
        public final Map<String, String> objectTypes = new ConcurrentHashMap<>();
        public final Map<String, JSONObject> stsTokens = new ConcurrentHashMap<>();
        public final Map<Integer, Accounts.Account> accounts = new ConcurrentHashMap<>();
        /** The last code sent to each mobile number or e-mail address (what the SMS or mail held). */
        public final Map<String, String> codes = new ConcurrentHashMap<>();
        /** Login tokens -> the account id they stand for. */
        public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
        /** Addresses whose code was checked, allowed one password reset without a code. */
        public final Map<String, Long> verified = new ConcurrentHashMap<>();
        /** The feedback the app sent (Profile). */
        public final java.util.List<JSONObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The latest app version the bootstrap answer names (UpdateManager compares it with its own). */
        public volatile String latestVersion = "1";
        /** Packages, orders and consumption records (Billing). */
        public final Billing.Ledger billing = new Billing.Ledger();
        private int nextId = 1;

        public synchronized int nextId() {
            return nextId++;
        }

        /** The account a mobile number or e-mail address names, or null. */
        public Accounts.Account findAccount(String name) {
            if (name == null || name.trim().isEmpty()) return null;
            for (Accounts.Account a : accounts.values()) {
                if (name.trim().equals(a.mobile) || name.trim().equalsIgnoreCase(a.email)) return a;
            }
            return null;
        }

        /** Ends a session as if it had expired: later calls with that token answer the session-expired code. */
        public void expireSession(String token) {
            sessions.remove(token);
        }

        /** Adds a contract template (as the template store would hold it) and returns its id. */
        public int addTemplate(String name, String url) throws Exception {
            int id = nextId();
            JSONObject t = new JSONObject();
            t.put("id", id);
            t.put("name", name);
            t.put("url", url);
            t.put("originUrl", url);
            t.put("status", 1);
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            t.put("createDate", now);
            t.put("modifyDate", now);
            templates.put(id, t);
            return id;
        }
    }
}
