/*
 * The template contract calls, with the contracts kept in memory: the SMS code for a
 * contract signer's mobile (then checked by the account code check); a contract filled from a template
 * (template/savepdf: the values kept and written into a PDF made with PDFBox; type 0 a contract signed
 * on this device, whose fields must all be filled and whose signers' mobiles must have passed the SMS
 * check; type 2 a standard contract's draft, its sections and table rows as edited, also kept as one of
 * the account's drafts for the document calls); its document and
 * page images (doc/find and doc/image by docId; pdf-service toImage by key, also for a template's PDF,
 * the standard contract preview); each signer's hand signature made into a seal (tech
 * addImageMergeSeal); the signatures and the agent's stamp put into the PDF at the page and position
 * sent (tech entSign/pdf, each answering the new version's key); and the preserved document
 * (doc/addByOss with the signed version's key, refused until every signer and the agent have signed),
 * listed in the archive (doc/find of type FileSaved).
 * The shared paths (doc/find, doc/image, toImage, doc/addByOss, the mobile code) are answered here only
 * for the contracts' documents and keys and for numbers no account holds; other calls to them go on
 * to their own handlers (the document and account calls).
 */
package cn.talreno.stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class Contracts {
    public static final String SAVE_PDF_PATH = "/openapi/rest/template/savepdf";
    public static final String MERGE_SEAL_PATH = "/openapi_tech/rest/seal/addImageMergeSeal";
    public static final String SIGN_PDF_PATH = "/openapi_tech/rest/entSign/pdf";
    public static final String PRESERVE_PATH = "/openapi/rest/doc/addByOss";
    public static final String FIND_PATH = "/openapi/rest/doc/find";
    public static final String PAGE_IMAGE_PATH = "/openapi/rest/doc/image";
    public static final String KEY_IMAGE_PATH = "/pdf-service/rest/service/toImage";

    /** AccountLevel codes the app sends as savepdf's type. */
    public static final int SIGN_HERE = 0, TO_DRAFT = 2;
    /** DocumentStatus codes (esign.enums.DocumentStatus). */
    static final int DRAFT = 1, COMPLETE = 2, FILE_SAVED = 8;
    static final int NO_SUCH_THING = 1001, BAD_PARAMETER = 1005, NOT_VERIFIED = 1006, NOT_SIGNED = 1008;

    /** A contract filled from a template. */
    public static class Contract {
        public int docId;
        public int templateId;
        public int type;
        public int owner;
        public String name;
        /** The values as the app sent them (savepdf's data). */
        public JSONObject data;
        public final List<Signer> signers = new ArrayList<>();
        /** Object keys of the PDF's versions, the first the filled contract, the last the current one. */
        public final List<String> versions = new ArrayList<>();
        /** What was put into the PDF: {accountId, page, x, y, hand (true: a signer's signature), sealId}. */
        public final List<JSONObject> stamps = new ArrayList<>();
        /** The signer uids the preserve call named; null until the signed document was preserved. */
        public String preservedSigners;
        public int status = DRAFT;
        public String createDate;
        public String modifyDate;

        public String currentKey() {
            return versions.get(versions.size() - 1);
        }

        public int handSignatures() {
            int n = 0;
            for (JSONObject s : stamps) if (s.optBoolean("hand")) n++;
            return n;
        }
    }

    /** A signer group of the template (isSigner) with the values filled for it. */
    public static class Signer {
        public String key, alt, name, idNo, mobile;
        public boolean needCode;
    }

    /** What the server keeps for these calls. */
    public static class State {
        public final Map<Integer, Contract> contracts = new ConcurrentHashMap<>();
        /** Seals made from hand signatures: id -> PNG. */
        public final Map<Integer, byte[]> seals = new ConcurrentHashMap<>();

        public Contract byKey(String key) {
            if (key == null) return null;
            for (Contract c : contracts.values()) if (c.versions.contains(key)) return c;
            return null;
        }
    }

    private static final Map<StandInServer, State> STATES = new WeakHashMap<>();

    public static synchronized State of(StandInServer server) {
        return STATES.computeIfAbsent(server, s -> new State());
    }

    static void register(StandInServer server) {
        of(server);
        server.handle(SAVE_PDF_PATH, Contracts::savePdf);
        server.handle(MERGE_SEAL_PATH, Contracts::mergeSeal);
        server.handle(SIGN_PDF_PATH, Contracts::signPdf);
        server.handleFirst(Accounts.SEND_MOBILE_CODE_PATH, Contracts::signerCode);
        server.handleFirst(FIND_PATH, Contracts::find);
        server.handleFirst(PAGE_IMAGE_PATH, Contracts::pageImages);
        server.handleFirst(KEY_IMAGE_PATH, Contracts::keyImages);
        server.handleFirst(PRESERVE_PATH, Contracts::preserve);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- the signers' SMS check

    /**
     * The code for a contract signer's mobile (presenter.AccountPresenter.requestCode: isRegist 0 and
     * the token left empty on purpose, the number need not be an account's). The code is kept like the
     * account codes; the check call (email/validate) then marks the number checked.
     */
    static boolean signerCode(Call call) throws Exception {
        String mobile = call.param("mobile", "").trim();
        if (call.intParam("isRegist", 0) != 0 || !call.param("token", "").isEmpty() || mobile.isEmpty()
                || call.getServer().store.findAccount(mobile) != null) {
            return false;
        }
        call.getServer().store.codes.put(mobile.toLowerCase(), String.format("%06d", RANDOM.nextInt(1000000)));
        call.ok(null);
        return true;
    }

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    // ---- filling a contract

    static void savePdf(Call call) throws Exception {
        Accounts.Account me = Accounts.session(call);
        if (me == null) return;
        StandInServer.Store store = call.getServer().store;
        JSONObject template = store.templates.get(call.intParam("templateId", 0));
        if (template == null) {
            call.fail(NO_SUCH_THING, "模板不存在");
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(call.param("data", ""));
        } catch (Exception e) {
            call.fail(BAD_PARAMETER, "合同内容格式错误");
            return;
        }
        int type = call.intParam("type", SIGN_HERE);
        JSONArray info = template.optJSONArray("info");
        if (info == null) info = new JSONArray();
        Contract c = new Contract();
        for (int i = 0; i < info.length(); i++) {
            JSONObject group = info.getJSONObject(i);
            JSONArray leaves = group.optJSONArray("type");
            if (leaves == null || group.optBoolean("isTable")) continue;
            JSONObject values = data.optJSONObject(group.optString("key"));
            for (int j = 0; j < leaves.length(); j++) {
                JSONObject leaf = leaves.getJSONObject(j);
                String v = values == null ? "" : values.optString(leaf.optString("key"), "").trim();
                if (type != TO_DRAFT && v.isEmpty()) {
                    call.fail(BAD_PARAMETER, group.optString("alt") + leaf.optString("alt") + "不能为空");
                    return;
                }
            }
            if (group.optBoolean("isSigner")) {
                Signer s = new Signer();
                s.key = group.optString("key");
                s.alt = group.optString("alt");
                s.needCode = group.optBoolean("needCode");
                s.name = values == null ? "" : values.optString("name", "");
                s.idNo = values == null ? "" : values.optString("idNo", "");
                s.mobile = values == null ? "" : values.optString("mobile", "").trim();
                if (type != TO_DRAFT && s.needCode && !store.verified.containsKey(s.mobile.toLowerCase())) {
                    call.fail(NOT_VERIFIED, s.alt + "的手机号未通过短信验证");
                    return;
                }
                c.signers.add(s);
            }
        }
        State state = of(call.getServer());
        c.templateId = template.getInt("id");
        c.type = type;
        c.owner = me.id;
        c.name = template.optString("name");
        c.data = data;
        c.createDate = c.modifyDate = now();
        byte[] pdf = contractPdf(c.name, info, data);
        Desk desk = Desk.of(call.getServer());
        // a standard contract's draft is one of the account's drafts, which the document calls hold
        c.docId = type == TO_DRAFT ? Documents.newDoc(desk, desk.memberOf(me), c.name, pdf, Documents.DRAFT).id : store.nextId();
        keep(store, c, pdf);
        state.contracts.put(c.docId, c);
        JSONObject answer = new JSONObject();
        answer.put("docId", c.docId);
        answer.put("url", c.currentKey());
        call.ok(answer);
    }

    private static void keep(StandInServer.Store store, Contract c, byte[] pdf) {
        String key = "contract/" + c.docId + "/v" + (c.versions.size() + 1) + ".pdf";
        store.objects.put(key, pdf);
        store.objectTypes.put(key, "application/pdf");
        c.versions.add(key);
        c.modifyDate = now();
    }

    // ---- the contract's document and pages

    static JSONObject docJson(StandInServer.Store store, Contract c, Accounts.Account owner) throws Exception {
        JSONObject d = new JSONObject();
        d.put("docId", c.docId);
        d.put("docName", c.name);
        d.put("url", c.currentKey());
        d.put("signInfo", c.status);
        d.put("signStatus", pageCount(store, c));
        d.put("signed", c.status == COMPLETE ? 1 : 0);
        d.put("sender", owner == null ? "" : owner.mobile != null ? owner.mobile : owner.email);
        d.put("senderUuid", owner == null ? "" : owner.uid);
        d.put("createDate", c.createDate);
        d.put("modifyDate", c.modifyDate);
        return d;
    }

    private static int pageCount(StandInServer.Store store, Contract c) throws Exception {
        try (PDDocument doc = Loader.loadPDF(store.objects.get(c.currentKey()))) {
            return doc.getNumberOfPages();
        }
    }

    /** The contract by docId, unless it is a draft (the document calls answer for those). */
    static Contract mine(Call call) throws Exception {
        Contract c = of(call.getServer()).contracts.get(call.intParam("docId", 0));
        return c == null || c.type == TO_DRAFT ? null : c;
    }

    /** One contract by docId; or the archive list (type FileSaved): the account's preserved contracts. */
    static boolean find(Call call) throws Exception {
        Contract c = mine(call);
        boolean archive = call.param("docId") == null && call.intParam("type", 0) == FILE_SAVED;
        if (c == null && !archive) return false;
        Accounts.Account me = Accounts.session(call);
        if (me == null) return true;
        JSONArray docs = new JSONArray();
        if (archive) {
            for (Contract p : of(call.getServer()).contracts.values()) {
                if (p.owner == me.id && p.preservedSigners != null) docs.put(docJson(call.getServer().store, p, me));
            }
        } else if (c.owner == me.id) docs.put(docJson(call.getServer().store, c, me));
        JSONObject answer = new JSONObject();
        answer.put("docs", docs);
        answer.put("totalCount", docs.length());
        call.ok(answer);
        return true;
    }

    static boolean pageImages(Call call) throws Exception {
        Contract c = mine(call);
        if (c == null) return false;
        Accounts.Account me = Accounts.session(call);
        if (me == null) return true;
        if (c.owner != me.id) {
            call.fail(NO_SUCH_THING, "文档不存在");
            return true;
        }
        call.ok(pages(call.getServer().store, c.currentKey(), 1, Integer.MAX_VALUE));
        return true;
    }

    /**
     * The page images of a template's PDF (the standard contract preview: osskey the template's url)
     * or of a contract version, answered as a document's key images are.
     */
    static boolean keyImages(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String key = call.param("osskey", "");
        boolean template = false;
        for (JSONObject t : store.templates.values()) template |= key.equals(t.optString("url"));
        Contract c = of(call.getServer()).byKey(key);
        if ((!template && c == null) || !store.objects.containsKey(key)) return false;
        Accounts.Account me = Accounts.session(call);
        if (me == null) return true;
        if (c != null && c.owner != me.id) {
            call.fail(NO_SUCH_THING, "文档不存在");
            return true;
        }
        Documents.keyImages(call);
        return true;
    }

    /** pageNum, pageWidth, pageHeight and keys [{page, ossKey, imageKey}] of the pages first..last that exist. */
    static JSONObject pages(StandInServer.Store store, String pdfKey, int first, int last) throws Exception {
        JSONArray keys = new JSONArray();
        JSONObject answer = new JSONObject();
        try (PDDocument doc = Loader.loadPDF(store.objects.get(pdfKey))) {
            PDFRenderer renderer = new PDFRenderer(doc);
            int pages = doc.getNumberOfPages();
            PDRectangle box = doc.getPage(0).getMediaBox();
            answer.put("pageNum", pages);
            answer.put("pageWidth", (int) box.getWidth());
            answer.put("pageHeight", (int) box.getHeight());
            for (int p = Math.max(1, first); p <= Math.min(pages, last); p++) {
                String key = pdfKey.replace(".pdf", "") + "/page" + p + ".png";
                if (!store.objects.containsKey(key)) {
                    store.objects.put(key, Pdf.png(renderer.renderImageWithDPI(p - 1, 72)));
                    store.objectTypes.put(key, "image/png");
                }
                JSONObject k = new JSONObject();
                k.put("page", p);
                k.put("ossKey", key);
                k.put("imageKey", key);
                keys.put(k);
            }
        }
        answer.put("keys", keys);
        return answer;
    }

    // ---- signing

    /** A signer's hand signature (imgB64, a picture) made into a seal of the colour asked for. */
    static void mergeSeal(Call call) throws Exception {
        if (Accounts.session(call) == null) return;
        String accountId = call.param("accountId", "");
        BufferedImage hand = null;
        try {
            hand = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(call.param("imgB64", ""))));
        } catch (Exception e) {
            // not a picture
        }
        if (hand == null) {
            call.fail(BAD_PARAMETER, "签名图片无效");
            return;
        }
        Color ink = "blue".equals(call.param("color")) ? Color.BLUE
                : "black".equals(call.param("color")) ? Color.BLACK : Color.RED;
        BufferedImage seal = new BufferedImage(hand.getWidth(), hand.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < hand.getHeight(); y++) {
            for (int x = 0; x < hand.getWidth(); x++) {
                int rgb = hand.getRGB(x, y);
                int light = ((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3;
                if ((rgb >>> 24) > 0x40 && light < 0xc0) seal.setRGB(x, y, ink.getRGB());
            }
        }
        byte[] image = Pdf.png(seal);
        int id = call.getServer().store.nextId();
        of(call.getServer()).seals.put(id, image);
        JSONObject sealData = new JSONObject();
        sealData.put("certB64", Base64.getEncoder().encodeToString(("seal " + id + " " + accountId).getBytes("UTF-8")));
        sealData.put("certId", id);
        sealData.put("data", Base64.getEncoder().encodeToString(image));
        JSONObject answer = new JSONObject();
        answer.put("sealData", sealData);
        call.ok(answer);
    }

    /**
     * Puts the seals of posArray into the contract version osskey names: a hand signature sent as
     * sealData, or a seal named by sealId (made here, or one of the agent's own seals). Answers the new version's key.
     */
    static void signPdf(Call call) throws Exception {
        Accounts.Account me = Accounts.session(call);
        if (me == null) return;
        StandInServer.Store store = call.getServer().store;
        State state = of(call.getServer());
        String key = call.param("osskey", "");
        Contract c = state.byKey(key);
        if (c == null || c.owner != me.id) {
            call.fail(NO_SUCH_THING, "文档不存在");
            return;
        }
        if (!key.equals(c.currentKey())) {
            call.fail(BAD_PARAMETER, "文档已更新，请重新签署");
            return;
        }
        JSONArray positions;
        try {
            positions = new JSONArray(call.param("posArray", "[]"));
        } catch (Exception e) {
            call.fail(BAD_PARAMETER, "签署位置格式错误");
            return;
        }
        if (positions.length() == 0) {
            call.fail(BAD_PARAMETER, "请选择签署位置");
            return;
        }
        byte[] pdf = store.objects.get(key);
        List<JSONObject> done = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) {
            JSONObject pos = positions.getJSONObject(i);
            String sealData = pos.optString("sealData", "");
            int sealId = pos.optInt("sealId", 0);
            byte[] image = null;
            if (!sealData.isEmpty()) {
                try {
                    image = Base64.getMimeDecoder().decode(sealData);
                } catch (IllegalArgumentException e) {
                    image = null;
                }
            } else if (sealId != 0) {
                image = state.seals.get(sealId);
                Desk.SealRecord own = Desk.of(call.getServer()).seals.get(sealId);
                if (image == null && own != null && own.owner.equals("" + me.id)) image = store.objects.get(own.key);
            }
            BufferedImage seal = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (seal == null) {
                call.fail(NO_SUCH_THING, "印章不存在");
                return;
            }
            int page = Integer.parseInt(pos.optString("posPage", "1").trim());
            float x = (float) pos.optDouble("posX", 0), y = (float) pos.optDouble("posY", 0);
            if (page < 1 || page > Pdf.pageCount(pdf)) {
                call.fail(BAD_PARAMETER, "签署页码错误");
                return;
            }
            pdf = Pdf.stamp(pdf, page, x, y, seal);
            JSONObject stamp = new JSONObject();
            stamp.put("accountId", call.param("accountId", ""));
            stamp.put("page", page);
            stamp.put("x", x);
            stamp.put("y", y);
            stamp.put("hand", !sealData.isEmpty());
            stamp.put("sealId", sealId);
            done.add(stamp);
        }
        c.stamps.addAll(done);
        keep(store, c, pdf);
        JSONObject answer = new JSONObject();
        answer.put("osskey", c.currentKey());
        call.ok(answer);
    }

    /**
     * Preserves the signed contract (DocCreateRequest: osskey the signed version, signer the signer
     * uids): the server then holds it as a completed document. Refused until each signer has signed by
     * hand and the agent has stamped.
     */
    static boolean preserve(Call call) throws Exception {
        Map<String, String> form = form(call);
        String key = form.get("osskey");
        State state = of(call.getServer());
        Contract c = state.byKey(key);
        if (c == null) return false;
        StandInServer.Store store = call.getServer().store;
        Integer id = form.get("token") == null ? null : store.sessions.get(form.get("token"));
        if (id == null) {
            call.fail(Accounts.SESSION_EXPIRED, "登录信息失效，请重新登录");
            return true;
        }
        if (c.owner != id) {
            call.fail(NO_SUCH_THING, "文档不存在");
            return true;
        }
        if (!key.equals(c.currentKey()) || c.handSignatures() < c.signers.size()
                || c.stamps.size() <= c.handSignatures()) {
            call.fail(NOT_SIGNED, "合同尚未签署完成");
            return true;
        }
        c.preservedSigners = form.getOrDefault("signer", "");
        c.status = COMPLETE;
        c.modifyDate = now();
        JSONObject answer = new JSONObject();
        answer.put("docId", c.docId);
        call.ok(answer);
        return true;
    }

    /** The call's parameters, from a multipart form (HttpFormHeadersClient) or any other body. */
    static Map<String, String> form(Call call) throws Exception {
        String type = call.getHeader("Content-Type");
        if (type == null || !type.contains("multipart/form-data")) return call.params();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(call.getBody(), "UTF-8");
        Map<String, String> fields = new java.util.HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String n = part.substring(name + 6, part.indexOf('"', name + 6));
            String v = part.substring(head + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            fields.put(n, v);
        }
        call.getServer().received(call.getPath(), fields);
        return fields;
    }

    // ---- PDFs

    /**
     * The contract as a PDF: the template's name, then each group with its fields and the values
     * filled, table groups row by row. Helvetica draws what it can; the values themselves go into the
     * document information too ("<group>.<key>" -> value), in full.
     */
    public static byte[] contractPdf(String name, JSONArray info, JSONObject data) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDDocumentInformation docInfo = doc.getDocumentInformation();
            docInfo.setTitle(name);
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < info.length(); i++) {
                JSONObject group = info.getJSONObject(i);
                String gk = group.optString("key");
                JSONArray leaves = group.optJSONArray("type");
                lines.add("");
                lines.add(group.optString("alt"));
                if (leaves == null || data == null) continue;
                Object value = data.opt(gk);
                if (group.optBoolean("isTable")) {
                    JSONArray rows = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
                    if (value instanceof JSONObject) rows.put(value);
                    for (int r = 0; r < rows.length(); r++) {
                        JSONObject row = rows.optJSONObject(r);
                        StringBuilder line = new StringBuilder("  " + (r + 1) + ".");
                        for (int j = 0; j < leaves.length(); j++) {
                            String lk = leaves.getJSONObject(j).optString("key");
                            String v = row == null ? "" : row.optString(lk, "");
                            line.append("  ").append(leaves.getJSONObject(j).optString("alt")).append(": ").append(v);
                            docInfo.setCustomMetadataValue(gk + "." + r + "." + lk, v);
                        }
                        lines.add(line.toString());
                    }
                } else {
                    JSONObject values = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
                    for (int j = 0; j < leaves.length(); j++) {
                        JSONObject leaf = leaves.getJSONObject(j);
                        String v = values.optString(leaf.optString("key"), "");
                        lines.add("  " + leaf.optString("alt") + ": " + v);
                        docInfo.setCustomMetadataValue(gk + "." + leaf.optString("key"), v);
                    }
                }
            }
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDPage page = null;
            PDPageContentStream cs = null;
            float y = 0;
            List<String> all = new ArrayList<>();
            all.add(name);
            all.addAll(lines);
            for (String line : all) {
                if (page == null || y < 60) {
                    if (cs != null) cs.close();
                    page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = PDRectangle.A4.getHeight() - 60;
                }
                cs.beginText();
                cs.setFont(font, line == all.get(0) ? 16 : 11);
                cs.newLineAtOffset(50, y);
                cs.showText(drawable(font, line));
                cs.endText();
                y -= 18;
            }
            if (cs != null) cs.close();
            return Pdf.save(doc);
        }
    }

    /** The text with each character Helvetica cannot draw shown as '?'. */
    private static String drawable(PDType1Font font, String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            try {
                font.encode(String.valueOf(ch));
                out.append(ch);
            } catch (Exception e) {
                out.append('?');
            }
        }
        return out.toString();
    }
}
