/*
 * The account calls, with the accounts kept in memory: a code sent to a mobile number or e-mail
 * address (kept by the server in place of an SMS or mail; tests read it from store.codes), the code
 * check, registration, the OAuth-style sign-in (checks the accounts held here and opens a session
 * whose token the app then sends with every call), token check, logout (ends the session), the
 * account info in the fields AccountInfo.fromJson reads, and setting a password: by a code (or after
 * a code check), or by the old password when logged in. A call whose token names no open
 * session answers 1007, one of the session-expired codes presenter2.BasePresenter handles.
 * Passwords arrive as the MD5 the app computes; the server keeps that hash.
 */
package cn.talreno.stub.server;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class Accounts {
    public static final String SEND_MOBILE_CODE_PATH = "/openapi/rest/mobile/random";
    public static final String SEND_EMAIL_CODE_PATH = "/openapi/rest/email/regist/code";
    public static final String CHECK_CODE_PATH = "/openapi/rest/email/validate";
    public static final String REGISTER_PATH = "/openapi/rest/account/add";
    public static final String LOGIN_PATH = "/oauth2/authorize!login";
    public static final String LOGOUT_PATH = "/oauth2/access-token!deleteToken";
    public static final String VALIDATE_TOKEN_PATH = "/oauth2/access-token!validateToken";
    public static final String INFO_PATH = "/openapi/rest/account/info";
    public static final String SAVE_PASSWORD_PATH = "/openapi/rest/account/savepwd";
    public static final String SAVE_SIGN_PASSWORD_PATH = "/openapi/rest/account/savepwd/entSign";

    public static final int SESSION_EXPIRED = 1007;
    public static final int NO_SUCH_ACCOUNT = 1001;
    public static final int WRONG_PASSWORD = 1002;
    public static final int ACCOUNT_EXISTS = 1003;
    public static final int WRONG_CODE = 1004;
    public static final int BAD_PARAMETER = 1005;

    /** A verified code allows a password reset for this long. */
    static final long VERIFIED_FOR_MS = 10 * 60 * 1000L;

    private static final Random RANDOM = new Random();

    /** An account as the server holds it. */
    public static class Account {
        public int id;
        public String uid;
        public String mobile;
        public String email;
        /** MD5 of the login password, as the app sends it. */
        public String passwordHash;
        /** MD5 of the sign password, null until one is set. */
        public String signPasswordHash;
        /** "1" person, "2" organization. */
        public String type = "1";
        /** "1": registered, not yet verified by real name (MineActivity's status values). */
        public String status = "1";
        public String name = "";
        public String createDate;
        /** What the account update (Profile) set: avatar, security questions, alert settings, ... */
        public final JSONObject profile = new JSONObject();
    }

    static void register(StandInServer server) {
        server.handle(SEND_MOBILE_CODE_PATH, Accounts::sendMobileCode);
        server.handle(SEND_EMAIL_CODE_PATH, Accounts::sendEmailCode);
        server.handle(CHECK_CODE_PATH, Accounts::checkCode);
        server.handle(REGISTER_PATH, Accounts::createAccount);
        server.handle(LOGIN_PATH, Accounts::login);
        server.handle(LOGOUT_PATH, Accounts::logout);
        server.handle(VALIDATE_TOKEN_PATH, Accounts::validateToken);
        server.handle(INFO_PATH, Accounts::info);
        server.handle(SAVE_PASSWORD_PATH, Accounts::savePassword);
        server.handle(SAVE_SIGN_PASSWORD_PATH, Accounts::saveSignPassword);
    }

    /**
     * The account of the session the call's token names; otherwise answers the session-expired code
     * and returns null. For every call that needs a logged-in account.
     */
    public static Account session(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String token = call.getToken();
        Integer id = token == null ? null : store.sessions.get(token);
        Account account = id == null ? null : store.accounts.get(id);
        if (account == null) {
            call.fail(SESSION_EXPIRED, "登录信息失效，请重新登录");
        }
        return account;
    }

    /** The account the call's token names, or null (no answer written). */
    static Account sessionOrNull(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String token = call.getToken();
        Integer id = token == null || token.isEmpty() ? null : store.sessions.get(token);
        return id == null ? null : store.accounts.get(id);
    }

    /** Mobile code: isRegist 1 for a number not yet registered, otherwise for an account's own number. */
    static void sendMobileCode(Call call) throws Exception {
        sendCode(call, call.param("mobile", ""), call.intParam("isRegist", 0) == 1);
    }

    /** E-mail code: isNew 1 for an address not yet registered, otherwise for an account's own address. */
    static void sendEmailCode(Call call) throws Exception {
        sendCode(call, call.param("email", ""), call.intParam("isNew", 0) == 1);
    }

    private static void sendCode(Call call, String address, boolean forNew) throws Exception {
        StandInServer.Store store = call.getServer().store;
        address = address.trim();
        if (address.isEmpty()) {
            call.fail(BAD_PARAMETER, "请输入手机号或邮箱");
            return;
        }
        Account owner = store.findAccount(address);
        if (forNew && owner != null) {
            call.fail(ACCOUNT_EXISTS, "该账号已注册");
            return;
        }
        if (!forNew && owner == null && sessionOrNull(call) == null) {
            call.fail(NO_SUCH_ACCOUNT, "该账号不存在");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.codes.put(key(address), code);
        call.ok(null);
    }

    /** Checks the code sent to the mobile number or e-mail address; a right code allows one reset. */
    static void checkCode(Call call) throws Exception {
        String address = call.param("mobile", call.param("email", "")).trim();
        if (!codeMatches(call.getServer().store, address, call.param("code", ""))) {
            call.fail(WRONG_CODE, "验证码错误");
            return;
        }
        call.getServer().store.codes.remove(key(address));
        call.getServer().store.verified.put(key(address), System.currentTimeMillis());
        call.ok(null);
    }

    /**
     * Registration with a mobile number or e-mail address and the code sent to it. The app
     * (AccountPresenter2.registerAccount by way of ValidatePresenter) sends the code's MD5 as
     * "password" and the password's MD5 as "name"; "type" is person or organize.
     */
    static void createAccount(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String mobile = call.param("mobile", "").trim();
        String email = call.param("email", "").trim();
        String address = mobile.isEmpty() ? email : mobile;
        String codeHash = call.param("password", "");
        String passwordHash = call.param("name", "");
        if (address.isEmpty() || passwordHash.isEmpty()) {
            call.fail(BAD_PARAMETER, "请输入手机号或邮箱和密码");
            return;
        }
        String code = store.codes.get(key(address));
        if (code == null || !md5(code).equalsIgnoreCase(codeHash)) {
            call.fail(WRONG_CODE, "验证码错误");
            return;
        }
        Account account;
        synchronized (store) {
            if (store.findAccount(address) != null) {
                call.fail(ACCOUNT_EXISTS, "该账号已注册");
                return;
            }
            account = new Account();
            account.id = store.nextId();
            account.uid = UUID.randomUUID().toString().replace("-", "");
            account.mobile = mobile.isEmpty() ? null : mobile;
            account.email = email.isEmpty() ? null : email;
            account.passwordHash = passwordHash;
            account.type = "organize".equals(call.param("type")) ? "2" : "1";
            account.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            store.accounts.put(account.id, account);
        }
        store.codes.remove(key(address));
        JSONObject answer = new JSONObject();
        answer.put("accountUid", account.uid);
        call.ok(answer);
    }

    /** Adds an account as registration would (for tests that start logged out with an account). */
    public static Account addAccount(StandInServer.Store store, String mobileOrEmail, String password) throws Exception {
        Account account = new Account();
        account.id = store.nextId();
        account.uid = UUID.randomUUID().toString().replace("-", "");
        if (mobileOrEmail.contains("@")) account.email = mobileOrEmail;
        else account.mobile = mobileOrEmail;
        account.passwordHash = md5(password);
        account.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.accounts.put(account.id, account);
        return account;
    }

    /**
     * Sign-in (LoginRequest2's form): username (mobile or e-mail) and userpwd (the password's MD5),
     * loginType 0. Answers the new session's token.
     */
    static void login(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        Account account = store.findAccount(call.param("username", ""));
        if (account == null) {
            call.fail(NO_SUCH_ACCOUNT, "该账号不存在");
            return;
        }
        if (!"0".equals(call.param("loginType", "0"))) {
            call.fail(BAD_PARAMETER, "不支持的登录方式");
            return;
        }
        if (account.passwordHash == null || !account.passwordHash.equalsIgnoreCase(call.param("userpwd", ""))) {
            call.fail(WRONG_PASSWORD, "密码错误");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, account.id);
        JSONObject answer = new JSONObject();
        answer.put("token", token);
        call.ok(answer);
    }

    /** Ends the session of the call's token. */
    static void logout(Call call) throws Exception {
        String token = call.getToken();
        if (session(call) == null) return;
        call.getServer().store.sessions.remove(token);
        call.ok(null);
    }

    /** Whether a token (accessToken, else the call's own) names an open session. */
    static void validateToken(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String token = call.param("accessToken", call.getToken());
        Integer id = token == null ? null : store.sessions.get(token);
        if (id == null) {
            call.fail(SESSION_EXPIRED, "登录信息失效，请重新登录");
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("accountUid", store.accounts.get(id).uid);
        call.ok(answer);
    }

    /** The logged-in account, in the fields AccountInfo.fromJson reads. */
    static void info(Call call) throws Exception {
        Account a = session(call);
        if (a == null) return;
        JSONObject answer = new JSONObject();
        answer.put("accountUid", a.uid);
        answer.put("mobile", a.mobile == null ? "" : a.mobile);
        answer.put("email", a.email == null ? "" : a.email);
        answer.put("status", a.status);
        answer.put("type", a.type);
        answer.put("head", "");
        answer.put("rejReason", "");
        answer.put("createDate", a.createDate);
        answer.put("hasSignPwd", a.signPasswordHash != null ? 1 : 0);
        JSONObject holder = new JSONObject();
        holder.put("name", a.name);
        if ("2".equals(a.type)) {
            answer.put("organize", holder);
        } else {
            holder.put("idNo", "");
            holder.put("personArea", 0);
            answer.put("person", holder);
        }
        answer.put("seals", Seals.listOf(call.getServer(), "" + a.id));
        answer.put("grantedSeals", Seals.grantedTo(call.getServer(), "" + a.id));
        Profile.fill(a, answer);
        call.ok(answer);
    }

    /**
     * Sets a password (newPwd, an MD5; pwdType 0 login, 1 sign) for the mobile number or e-mail address
     * given: with the code sent to it, after its code was checked (SetPasswdActivity sends no code), or,
     * logged in as that account, with the old password's MD5 in "code" (ChangePwdActivity by way of
     * SignFlowPresenter). With no address: the session's own account.
     */
    static void savePassword(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String newPwd = call.param("newPwd", "");
        if (newPwd.isEmpty()) {
            call.fail(BAD_PARAMETER, "请输入新密码");
            return;
        }
        String address = call.param("mobile", call.param("email", "")).trim();
        Account account;
        if (!address.isEmpty()) {
            account = store.findAccount(address);
            if (account == null) {
                call.fail(NO_SUCH_ACCOUNT, "该账号不存在");
                return;
            }
            String code = call.param("code", "");
            Long checked = store.verified.get(key(address));
            String oldHash = call.intParam("pwdType", 0) == 1 ? account.signPasswordHash : account.passwordHash;
            boolean byCode = !code.isEmpty() && codeMatches(store, address, code);
            boolean byCheck = checked != null && System.currentTimeMillis() - checked < VERIFIED_FOR_MS;
            boolean own = sessionOrNull(call) == account;
            if (!byCode && !byCheck && !(own && code.equalsIgnoreCase(oldHash))) {
                call.fail(own ? WRONG_PASSWORD : WRONG_CODE, own ? "原密码错误" : "验证码错误");
                return;
            }
            store.codes.remove(key(address));
            store.verified.remove(key(address));
        } else {
            account = session(call);
            if (account == null) return;
        }
        if (call.intParam("pwdType", 0) == 1) account.signPasswordHash = newPwd;
        else account.passwordHash = newPwd;
        call.ok(null);
    }

    /** Sets the logged-in account's sign password (newPwd). */
    static void saveSignPassword(Call call) throws Exception {
        Account account = session(call);
        if (account == null) return;
        String newPwd = call.param("newPwd", "");
        if (newPwd.isEmpty()) {
            call.fail(BAD_PARAMETER, "请输入新密码");
            return;
        }
        account.signPasswordHash = newPwd;
        call.ok(null);
    }

    private static boolean codeMatches(StandInServer.Store store, String address, String code) {
        String sent = store.codes.get(key(address));
        return sent != null && sent.equals(code.trim());
    }

    private static String key(String address) {
        return address.trim().toLowerCase();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
