/*
 * The business-admin (enterprise) calls under the bootstrap's businessAdminServerUrl, with what the
 * server keeps (Enterprise.of(server)): the enterprises, their members (an account with its position
 * and contact) and their documents (a PDF kept as an object, whose page images the page-image call
 * renders by its key) with their signers. Answers: the enterprises of the account that hold documents
 * of a signer status (iSign: the account has still to sign; otherSign: others have; signed: all have)
 * with the count of those documents; an enterprise's documents of a status, paged (page from 1, a
 * page or size below 1 read as the first page or the default size); the member's contact and
 * enterprise account; an SMS code to the member's own mobile (kept in store.codes like the account
 * calls' codes); and batch signing: the code, the documents (at least one, each waiting for this
 * account in that enterprise) and a hand-drawn signature image, which is drawn onto each document's
 * last page (a new object key), after which the documents show as signed by the account.
 */
package cn.talreno.stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.json.JSONArray;
import org.json.JSONObject;

public class Enterprise {
    public static final String ROOT = "/businessadmin/service/ba";
    public static final String ENTERPRISE_PATH = ROOT + "/enterprise";
    public static final String DOC_PATH = ROOT + "/doc";
    public static final String SIGN_PATH = ROOT + "/doc/sign";
    public static final String USER_PATH = ROOT + "/account/user";
    public static final String POSITION_PATH = ROOT + "/account/position";
    public static final String SEND_CODE_PATH = ROOT + "/account/sendVerifyCode/";

    public static final int NOT_MEMBER = 1020;
    public static final int NO_DOCUMENT = 1021;
    public static final int BAD_SIGNATURE = 1022;

    static final int DEFAULT_PAGE_SIZE = 20;

    private static final Map<StandInServer, Enterprise> ALL = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    public final Map<Integer, Ent> enterprises = new ConcurrentSkipListMap<>();
    public final Map<Integer, Doc> docs = new ConcurrentSkipListMap<>();
    private final StandInServer server;

    private Enterprise(StandInServer server) {
        this.server = server;
    }

    public static synchronized Enterprise of(StandInServer server) {
        return ALL.computeIfAbsent(server, Enterprise::new);
    }

    /** An enterprise and its members (account id -> member). */
    public static class Ent {
        public int id;
        public String name;
        public String type = "ORGAN";
        public long createTime = System.currentTimeMillis();
        public final Map<Integer, Member> members = new ConcurrentSkipListMap<>();
    }

    /** An account's place in an enterprise (EnterpriseAccount's and ContactInfo's fields). */
    public static class Member {
        public Accounts.Account account;
        public String position = "contact";
        public String type = "PERSON";
        public String mobile = "";
        public String email = "";
        public String name = "";
        public String identityNum = "";
    }

    /** One document of an enterprise and its signers in order. */
    public static class Doc {
        public int id;
        public int entId;
        public String docName;
        public String ossKey;
        public String originOssKey;
        public long createTime = System.currentTimeMillis(), updateTime = createTime;
        public final List<Signer> signers = new ArrayList<>();

        public boolean waitsFor(Accounts.Account a) {
            for (Signer s : signers) if (s.account.id == a.id && !s.signed) return true;
            return false;
        }

        public boolean complete() {
            for (Signer s : signers) if (!s.signed) return false;
            return true;
        }

        /** The account's signer status of this document: iSign, otherSign or signed. */
        public String statusFor(Accounts.Account a) {
            return complete() ? "signed" : waitsFor(a) ? "iSign" : "otherSign";
        }
    }

    public static class Signer {
        public Accounts.Account account;
        public boolean signed;
        public long signTime;
        /** The key of the signature image the signer drew. */
        public String signatureKey;
    }

    static void register(StandInServer server) {
        of(server);
        server.handle(ENTERPRISE_PATH, c -> of(c.getServer()).enterprises(c));
        server.handle(DOC_PATH, c -> of(c.getServer()).documents(c));
        server.handle(SIGN_PATH, c -> of(c.getServer()).sign(c));
        server.handle(USER_PATH, c -> of(c.getServer()).user(c));
        server.handle(POSITION_PATH, c -> of(c.getServer()).position(c));
        server.handle(SEND_CODE_PATH, c -> of(c.getServer()).sendCode(c));
    }

    // ---- what the test puts on the server

    public Ent addEnterprise(String name) {
        Ent e = new Ent();
        e.id = server.store.nextId();
        e.name = name;
        enterprises.put(e.id, e);
        return e;
    }

    public Member addMember(Ent ent, Accounts.Account account, String position) {
        Member m = new Member();
        m.account = account;
        m.position = position;
        m.mobile = account.mobile == null ? "" : account.mobile;
        m.email = account.email == null ? "" : account.email;
        m.name = account.name;
        ent.members.put(account.id, m);
        return m;
    }

    /** A document of the enterprise with pages plain pages, to be signed by the signers in order. */
    public Doc addDocument(Ent ent, String docName, int pages, Accounts.Account... signers) throws Exception {
        Doc d = new Doc();
        d.id = server.store.nextId();
        d.entId = ent.id;
        d.docName = docName;
        d.ossKey = d.originOssKey = "ba/doc/" + d.id + "/origin.pdf";
        putObject(d.ossKey, blankPdf(pages), "application/pdf");
        for (Accounts.Account a : signers) {
            Signer s = new Signer();
            s.account = a;
            d.signers.add(s);
        }
        docs.put(d.id, d);
        return d;
    }

    // ---- calls

    private Member member(Ent ent, Accounts.Account a) {
        return ent == null ? null : ent.members.get(a.id);
    }

    private List<Doc> docsOf(Ent ent, Accounts.Account a, String status) {
        List<Doc> list = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (d.entId == ent.id && d.statusFor(a).equals(status)) list.add(d);
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, Call call) throws Exception {
        int page = Math.max(1, call.intParam("page", 1));
        int size = call.intParam("pageSize", DEFAULT_PAGE_SIZE);
        if (size < 1) size = DEFAULT_PAGE_SIZE;
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** GET ?type&page&pageSize: the account's enterprises holding documents of that status. */
    void enterprises(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        String status = call.param("type", "iSign");
        List<Ent> list = new ArrayList<>();
        int total = 0;
        for (Ent e : enterprises.values()) {
            if (member(e, a) == null) continue;
            int n = docsOf(e, a, status).size();
            if (n > 0) list.add(e);
            total += n;
        }
        JSONArray data = new JSONArray();
        for (Ent e : page(list, call)) {
            JSONObject o = new JSONObject();
            o.put("id", String.valueOf(e.id));
            o.put("name", e.name);
            o.put("type", e.type);
            o.put("nameApprovalDepartment", "");
            o.put("createTime", e.createTime);
            o.put("updateTime", e.createTime);
            data.put(o);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        answer.put("total", total);
        call.ok(answer);
    }

    private Ent ent(Call call, Accounts.Account a, String entId) throws Exception {
        Ent e = null;
        try {
            e = enterprises.get(Integer.parseInt(entId.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (member(e, a) == null) {
            call.fail(NOT_MEMBER, "您不是该企业的成员");
            return null;
        }
        return e;
    }

    /** GET ?entId&type&page&pageSize: the enterprise's documents of that status, with their signers. */
    void documents(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        Ent e = ent(call, a, call.param("entId", ""));
        if (e == null) return;
        List<Doc> all = docsOf(e, a, call.param("type", "iSign"));
        JSONArray data = new JSONArray();
        for (Doc d : page(all, call)) data.put(json(d));
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        answer.put("total", all.size());
        call.ok(answer);
    }

    private JSONObject json(Doc d) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(d.id));
        o.put("docName", d.docName);
        o.put("docType", "pdf");
        o.put("ossKey", d.ossKey);
        o.put("originOssKey", d.originOssKey);
        o.put("createTime", d.createTime);
        o.put("updateTime", d.updateTime);
        JSONArray rs = new JSONArray();
        for (int i = 0; i < d.signers.size(); i++) {
            Signer s = d.signers.get(i);
            JSONObject acc = new JSONObject();
            acc.put("id", s.account.uid);
            acc.put("name", s.account.name.isEmpty() ? (s.account.mobile != null ? s.account.mobile : s.account.email) : s.account.name);
            acc.put("createTime", d.createTime);
            acc.put("updateTime", d.updateTime);
            JSONObject r = new JSONObject();
            r.put("id", d.id + "-" + (i + 1));
            r.put("account", acc);
            r.put("createTime", d.createTime);
            r.put("updateTime", d.updateTime);
            r.put("signed", s.signed);
            if (s.signed) r.put("signTime", s.signTime);
            r.put("personSealType", true);
            rs.put(r);
        }
        o.put("accountDocRs", rs);
        return o;
    }

    /** GET: the account's contact as an enterprise member (its first enterprise). */
    void position(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        for (Ent e : enterprises.values()) {
            Member m = member(e, a);
            if (m == null) continue;
            JSONObject data = new JSONObject();
            data.put("type", m.type);
            data.put("mobile", m.mobile);
            data.put("email", m.email);
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            call.ok(answer);
            return;
        }
        call.fail(NOT_MEMBER, "您不是企业成员");
    }

    /** POST docId (the enterprise id): the account as that enterprise's member. */
    void user(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        Ent e = ent(call, a, call.param("docId", ""));
        if (e == null) return;
        Member m = member(e, a);
        JSONObject data = new JSONObject();
        data.put("entId", String.valueOf(e.id));
        data.put("id", e.id + "-" + a.id);
        data.put("name", m.name);
        data.put("identityNum", m.identityNum);
        data.put("userName", m.name);
        data.put("mobile", m.mobile);
        data.put("fixedPhoneNum", "");
        data.put("email", m.email);
        data.put("type", m.type);
        data.put("address", "");
        data.put("position", m.position);
        data.put("accountId", a.uid);
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        call.ok(answer);
    }

    /** GET .../sendVerifyCode/{mobile}: a code to the member's own mobile. */
    void sendCode(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        String mobile = call.getPath().substring(call.getPath().lastIndexOf('/') + 1).trim();
        boolean own = mobile.equals(a.mobile);
        for (Ent e : enterprises.values()) {
            Member m = member(e, a);
            if (m != null && mobile.equals(m.mobile)) own = true;
        }
        if (mobile.isEmpty() || !own) {
            call.fail(Accounts.BAD_PARAMETER, "请使用本人的手机号");
            return;
        }
        server.store.codes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        call.ok(null);
    }

    /** POST {docIds, drawData, entId, verifyCode}: signs the documents with the drawn signature. */
    void sign(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        JSONObject body = call.getJson();
        if (body == null) body = new JSONObject();
        Ent e = ent(call, a, body.optString("entId", ""));
        if (e == null) return;
        Member m = member(e, a);
        String mobile = m.mobile.isEmpty() && a.mobile != null ? a.mobile : m.mobile;
        String code = server.store.codes.get(mobile);
        if (code == null || !code.equals(body.optString("verifyCode", "").trim())) {
            call.fail(Accounts.WRONG_CODE, "验证码错误");
            return;
        }
        JSONArray ids = body.optJSONArray("docIds");
        if (ids == null || ids.length() == 0) {
            call.fail(NO_DOCUMENT, "请选择要签署的文件");
            return;
        }
        List<Doc> toSign = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            Doc d = null;
            try {
                d = docs.get(Integer.parseInt(ids.optString(i, "").trim()));
            } catch (NumberFormatException ignored) {
            }
            if (d == null || d.entId != e.id || !d.waitsFor(a)) {
                call.fail(NO_DOCUMENT, "文件不存在或无需您签署");
                return;
            }
            toSign.add(d);
        }
        BufferedImage signature = null;
        byte[] drawn = null;
        try {
            drawn = Base64.getMimeDecoder().decode(body.optString("drawData", ""));
            signature = ImageIO.read(new ByteArrayInputStream(drawn));
        } catch (Exception ignored) {
        }
        if (signature == null) {
            call.fail(BAD_SIGNATURE, "请先手绘签名");
            return;
        }
        server.store.codes.remove(mobile);
        long now = System.currentTimeMillis();
        for (Doc d : toSign) {
            for (Signer s : d.signers) {
                if (s.account.id != a.id || s.signed) continue;
                s.signed = true;
                s.signTime = now;
                s.signatureKey = "ba/doc/" + d.id + "/signature-" + a.id + ".png";
                putObject(s.signatureKey, drawn, "image/png");
            }
            String key = "ba/doc/" + d.id + "/signed-" + now + ".pdf";
            putObject(key, stamp(server.store.objects.get(d.ossKey), signature), "application/pdf");
            d.ossKey = key;
            d.updateTime = now;
        }
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("total", toSign.size());
        call.ok(answer);
    }

    // ---- PDFs

    private void putObject(String key, byte[] data, String type) {
        server.store.objects.put(key, data);
        server.store.objectTypes.put(key, type);
    }

    /** An A4 PDF of the given pages, each saying its number. */
    static byte[] blankPdf(int pages) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (int p = 1; p <= pages; p++) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 740);
                    cs.showText("Page " + p);
                    cs.endText();
                }
            }
            return Pdf.save(doc);
        }
    }

    /** The PDF with the signature drawn at the bottom right of its last page. */
    static byte[] stamp(byte[] pdf, BufferedImage signature) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDPage page = doc.getPage(doc.getNumberOfPages() - 1);
            PDImageXObject image = LosslessFactory.createFromImage(doc, signature);
            float w = 120, h = w * signature.getHeight() / Math.max(1, signature.getWidth());
            try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true)) {
                cs.drawImage(image, page.getMediaBox().getWidth() - w - 72, 72, w, h);
            }
            return Pdf.save(doc);
        }
    }
}
