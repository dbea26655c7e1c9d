/*
 * What the stand-in keeps for the document and seal calls (Documents, Seals): the documents with their
 * PDF, receivers, sign logs and per-account states, and the seals. One Desk per server (Desk.of(server)).
 * member(call) finds the account of a call from its login token through the account calls' sessions
 * (Accounts); a Member is that account as these calls see it (its addresses, name and sign password
 * read from the account). A seal may be granted by its owner (an organisation or other account) to
 * other accounts. The plans a signing draws on are the billing system's orders (Billing).
 */
package cn.talreno.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class Desk {
    /** Error codes of these calls (the plan codes are PayOrderRequest's, which the app's screens test). */
    public static final int NO_PLAN = 10001;
    public static final int PLAN_USED_UP = 10002;
    public static final int BAD_PARAMETER = 1005;
    public static final int NOT_FOUND = 1010;
    public static final int WRONG_SIGN_PASSWORD = 1011;
    public static final int NO_SIGN_PASSWORD = 1012;
    public static final int NOT_ALLOWED = 1013;

    private static final Map<StandInServer, Desk> DESKS = new WeakHashMap<>();

    public final Map<String, Member> members = new ConcurrentHashMap<>();
    public final Map<Integer, Doc> docs = new ConcurrentSkipListMap<>();
    public final Map<Integer, SealRecord> seals = new ConcurrentSkipListMap<>();
    private final StandInServer server;

    private Desk(StandInServer server) {
        this.server = server;
    }

    public static synchronized Desk of(StandInServer server) {
        return DESKS.computeIfAbsent(server, Desk::new);
    }

    /** An account as these calls see it; key is the account id. */
    public static class Member {
        public String key;
        public String uid = "";
        public String email = "";
        public String mobile = "";
        public String name = "";
        /** MD5 of the sign password as the app sends it; null: none set. */
        public String signPasswordHash;
        public Accounts.Account account;

        public boolean isNamed(String contact) {
            if (contact == null || contact.trim().isEmpty()) return false;
            String c = contact.trim();
            return c.equals(mobile) || c.equalsIgnoreCase(email) || c.equals(uid);
        }

        /** How receivers and logs name the account. */
        public String contact() {
            return !email.isEmpty() ? email : !mobile.isEmpty() ? mobile : key;
        }

        public String displayName() {
            return !name.isEmpty() ? name : contact();
        }
    }

    /** One receiver of a document, in its order. */
    public static class Receiver {
        public String contact;
        public String name = "";
        public String uuid = "";
        /** 0 signs (at once), 2 signs in order, 1 only receives. */
        public int type;
        public int isSendMsg;
        public boolean signed;
        public String signDate = "";
    }

    /** A sign log or operation log line. */
    public static class Log {
        public String name;
        public String avatar = "";
        public int opt;
        public String createDate;
    }

    /** A document and its life. */
    public static class Doc {
        public int id;
        public String name;
        /** The object key of the current PDF (the document's url). */
        public String pdfKey;
        /** 1 draft, 3 cloud: how it was created (DocumentStatus code). */
        public int createdAs = 1;
        public String owner;
        public boolean sent;
        public boolean ownerSigns;
        public boolean ownerSigned;
        public boolean closed;
        /** Who sent it back (member key), null when not sent back. */
        public String sentBackBy;
        public String reason = "";
        public int signerType;
        public int payMethod;
        public final List<Receiver> receivers = new ArrayList<>();
        public final List<Log> logs = new ArrayList<>();
        public final java.util.Set<String> deletedBy = ConcurrentHashMap.newKeySet();
        public String createDate;
        public String modifyDate;
    }

    /** A seal as the server keeps it. */
    public static class SealRecord {
        public int id;
        public String owner;
        public String key;
        /** 1 hand-drawn or template person seal, 2 organisation/photographed seal, 3 hand signature. */
        public int type;
        public int sealWay;
        public boolean isDefault;
        public int status = 1;
        public String createDate;
        /** The accounts (member keys) the owner has granted this seal to: they may sign with it too. */
        public final java.util.Set<String> grantedTo = ConcurrentHashMap.newKeySet();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The Member of an account, with the account's addresses, name and sign password as they are now. */
    public Member memberOf(Accounts.Account a) {
        Member m = members.computeIfAbsent("" + a.id, k -> {
            Member n = new Member();
            n.key = k;
            return n;
        });
        m.uid = a.uid == null ? "" : a.uid;
        m.email = a.email == null ? "" : a.email;
        m.mobile = a.mobile == null ? "" : a.mobile;
        m.name = a.name == null ? "" : a.name;
        m.signPasswordHash = a.signPasswordHash;
        m.account = a;
        return m;
    }

    /** The Member of an account by its key (the account id). */
    public Member member(String key) {
        Accounts.Account a = key != null && key.matches("\\d+") ? server.store.accounts.get(Integer.valueOf(key)) : null;
        return a != null ? memberOf(a) : members.get(key);
    }

    /** The account the call's token names; otherwise answers the session-expired code and returns null. */
    public Member member(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        return a == null ? null : memberOf(a);
    }

    /** The account a mobile number or e-mail address names, or null. */
    public Member find(String contact) {
        Accounts.Account a = server.store.findAccount(contact);
        return a == null ? null : memberOf(a);
    }

    public int nextId() {
        return server.store.nextId();
    }

    /** Keeps bytes in the object store under a new key and returns the key. */
    public String keep(String prefix, byte[] data, String type) {
        String key = prefix + "/" + UUID.randomUUID().toString().replace("-", "");
        server.store.objects.put(key, data);
        server.store.objectTypes.put(key, type);
        return key;
    }

    public byte[] object(String key) {
        return key == null ? null : server.store.objects.get(key);
    }

    /** The address the app's image loader reads a kept object from (the file-get call). */
    public String fileUrl(String key) {
        return server.getRootUrl() + ObjectStorage.FILE_GET_PATH + "?key=" + key;
    }

    /** The object key in a key or in one of this server's file addresses. */
    public String keyOf(String keyOrUrl) {
        if (keyOrUrl == null) return null;
        String k = keyOrUrl.trim();
        int i = k.indexOf("?key=");
        if (i >= 0) k = k.substring(i + 5);
        int amp = k.indexOf('&');
        if (amp >= 0) k = k.substring(0, amp);
        for (String scheme : new String[]{"oss://", "oss_large://", "server://"}) {
            if (k.startsWith(scheme)) k = k.substring(scheme.length());
        }
        try {
            return java.net.URLDecoder.decode(k, "UTF-8");
        } catch (Exception e) {
            return k;
        }
    }
}
