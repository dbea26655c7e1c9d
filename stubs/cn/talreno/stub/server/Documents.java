/*
 * The document calls, with the documents kept in memory (Desk): a document made from object-store or
 * file keys (the objects OSS and file/save keep) or from an uploaded file (Pdf makes the PDF), its
 * page images and page count, the lists and counts per status as each account sees the document
 * (draft, cloud, waiting for me, waiting for others, completed, sent back, closed, deleted),
 * receivers (looked up by mobile or e-mail) and their order, sending (with the plan check), remind,
 * send back with a reason, close, restart with a new file, delete, sign logs, download key, and
 * signing: the seal image stamped into the PDF at the page and position sent, after the sign
 * password and the payer's plan (the billing orders, Billing) are checked; a signing consumes one
 * signing of the plan. Paths and fields are those of the app's request classes (api/request,
 * net/request) and the presenters that read the answers (Document/SendRecord/OperationLog models,
 * SignPresenter, EditPresenter).
 */
package cn.talreno.stub.server;

import java.awt.image.BufferedImage;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Documents {
    public static final String ADD_PATH = "/openapi/rest/doc/add";
    public static final String ADD_BY_OSS_PATH = "/openapi/rest/doc/addByOss";
    public static final String PAGE_IMAGE_PATH = "/openapi/rest/doc/image";
    public static final String TO_IMAGE_PATH = "/pdf-service/rest/service/toImage";
    public static final String FIND_PATH = "/openapi/rest/doc/find";
    public static final String COUNT_PATH = "/openapi/rest/doc/unreadcount";
    public static final String RECEIVER_INFO_PATH = "/openapi/rest/account/otherinfo";
    public static final String ADD_RECEIVER_PATH = "/openapi/rest/doc/addReceiver";
    public static final String DELETE_RECEIVER_PATH = "/openapi/rest/doc/deleteReceiver";
    public static final String UPDATE_PATH = "/openapi/rest/doc/updateDoc";
    public static final String DELETE_PATH = "/openapi/rest/doc/deleteDoc";
    public static final String LOG_PATH = "/openapi/rest/doc/optlog";
    public static final String DOWN_URL_PATH = "/openapi/rest/doc/downurl";
    public static final String EMAIL_PATH = "/openapi/rest/doc/sendDocEmail";
    public static final String SIGN_PATH = "/openapi/rest/countersign/signPdf";
    public static final String SEND_PATH = "/openapi/rest/orders/add";
    public static final String CONVERT_OSS_PATH = "/doc_conv_oss.php";
    public static final String CONVERT_FILE_PATH = "/doc_conv_file.php";

    /** DocumentStatus codes (esign.enums.DocumentStatus). */
    static final int DELETED = 0, DRAFT = 1, COMPLETE = 2, CLOUD = 3, WAIT_FOR_ME = 4, WAIT_FOR_TA = 5,
            FILE_SAVED = 8, SEND_BACK = 10, CLOSED = 11, I_SENT_BACK = 12, OTHER_SENT_BACK = 13;
    /** DocStatus codes (enums.DocStatus), the operations in the logs and in updateDoc's opt. */
    static final int OPT_INVALID = 0, OPT_START = 1, OPT_SIGN = 2, OPT_REMIND = 3, OPT_RESTART = 4,
            OPT_SEND_BACK = 5, OPT_CLOSE = 6, OPT_DELETE = 7;

    static void register(StandInServer server) {
        server.handle(ADD_PATH, Documents::add);
        server.handle(ADD_BY_OSS_PATH, Documents::addByOss);
        server.handle(PAGE_IMAGE_PATH, Documents::pageImages);
        server.handle(TO_IMAGE_PATH, Documents::keyImages);
        server.handle(FIND_PATH, Documents::find);
        server.handle(COUNT_PATH, Documents::counts);
        server.handle(RECEIVER_INFO_PATH, Documents::receiverInfo);
        server.handle(ADD_RECEIVER_PATH, Documents::addReceivers);
        server.handle(DELETE_RECEIVER_PATH, Documents::deleteReceiver);
        server.handle(UPDATE_PATH, Documents::update);
        server.handle(DELETE_PATH, Documents::delete);
        server.handle(LOG_PATH, Documents::logs);
        server.handle(DOWN_URL_PATH, Documents::downUrl);
        server.handle(EMAIL_PATH, Documents::email);
        server.handle(SIGN_PATH, Documents::sign);
        server.handle(SEND_PATH, Documents::send);
        server.handle(CONVERT_OSS_PATH, Documents::convert);
        server.handle(CONVERT_FILE_PATH, Documents::convert);
    }

    // ---- files

    /** The PDF of one key or of several (album photos, comma-separated); null when a key holds nothing. */
    static byte[] pdfOfKeys(Desk desk, String name, String keys) throws Exception {
        List<byte[]> parts = new ArrayList<>();
        for (String k : keys.split(",")) {
            if (k.trim().isEmpty()) continue;
            byte[] data = desk.object(desk.keyOf(k));
            if (data == null) return null;
            parts.add(data);
        }
        if (parts.isEmpty()) return null;
        if (parts.size() == 1) return Pdf.fromFile(name, parts.get(0));
        List<BufferedImage> images = new ArrayList<>();
        for (byte[] p : parts) {
            BufferedImage img = Pdf.readImage(p);
            if (img == null) return Pdf.fromFile(name, parts.get(0));
            images.add(img);
        }
        return Pdf.fromImages(images);
    }

    static Desk.Doc newDoc(Desk desk, Desk.Member owner, String name, byte[] pdf, int createdAs) {
        Desk.Doc d = new Desk.Doc();
        d.id = desk.nextId();
        d.name = name == null || name.trim().isEmpty() ? "未命名" : name.trim();
        d.pdfKey = desk.keep("doc", pdf, "application/pdf");
        d.owner = owner.key;
        d.createdAs = createdAs == CLOUD ? CLOUD : DRAFT;
        d.createDate = d.modifyDate = Desk.now();
        desk.docs.put(d.id, d);
        return d;
    }

    static void answerDoc(Call call, Desk.Doc d) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("docId", d.id);
        answer.put("url", d.pdfKey);
        answer.put("pageNum", Pdf.pageCount(Desk.of(call.getServer()).object(d.pdfKey)));
        call.ok(answer);
    }

    /** A new draft from an uploaded file, or from kept keys given as url (DocUploadRequest/2). */
    static void add(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Multipart m = Multipart.read(call);
        Map<String, String> p = m != null ? m.fields : call.params();
        String name = p.getOrDefault("docName", "");
        int type = parseInt(p.get("docType"), DRAFT);
        byte[] pdf;
        Multipart.FilePart f = m == null ? null : m.files.get("file");
        if (f != null && f.data.length > 0) {
            pdf = Pdf.fromFile(f.fileName, f.data);
        } else {
            String url = p.getOrDefault("url", "");
            if (url == null || url.isEmpty()) {
                call.fail(Desk.BAD_PARAMETER, "请选择要上传的文件");
                return;
            }
            pdf = pdfOfKeys(desk, name, url);
        }
        if (pdf == null) {
            call.fail(Desk.NOT_FOUND, "文件不存在");
            return;
        }
        answerDoc(call, newDoc(desk, me, name, pdf, type));
    }

    /** A new draft from object-store keys (DocCreateRequest: docName, signer, osskey). */
    static void addByOss(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        String name = call.param("docName", "");
        byte[] pdf = pdfOfKeys(desk, name, call.param("osskey", ""));
        if (pdf == null) {
            call.fail(Desk.NOT_FOUND, "文件不存在");
            return;
        }
        answerDoc(call, newDoc(desk, me, name, pdf, DRAFT));
    }

    /** The converters' call: a kept file (osskey) or an uploaded one, kept again as a PDF. */
    static void convert(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Multipart m = Multipart.read(call);
        Multipart.FilePart f = m == null ? null : m.files.get("file");
        byte[] pdf = f != null ? Pdf.fromFile(f.fileName, f.data)
                : pdfOfKeys(desk, call.param("osskey", ""), call.param("osskey", ""));
        if (pdf == null) {
            call.fail(Desk.NOT_FOUND, "文件不存在");
            return;
        }
        String key = desk.keep("doc", pdf, "application/pdf");
        JSONObject answer = new JSONObject();
        answer.put("osskey", key);
        answer.put("url", key);
        answer.put("pageNum", Pdf.pageCount(pdf));
        call.ok(answer);
    }

    // ---- pages

    /** Page images of a document by its id (PageImageRequest: docId, pageNum). */
    static void pageImages(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return;
        pages(call, desk, desk.object(d.pdfKey), call.param("pageNum", "0"), "review");
    }

    /** Page images of the PDF kept under a key (ImageUploadRequest: osskey, pageNum, imageSize). */
    static void keyImages(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        String key = desk.keyOf(call.param("osskey", ""));
        byte[] data = desk.object(key);
        if (data == null) {
            call.fail(Desk.NOT_FOUND, "文件不存在");
            return;
        }
        pages(call, desk, Pdf.fromFile(key, data), call.param("pageNum", "0"), call.param("imageSize", "review"));
    }

    /**
     * pageNum "0": the page count and size, and the first five pages' images (the viewers ask for each
     * later five as they are reached); "a-b" or "n": those pages' images too, kept under keys
     * that name the PDF's content, so that a stamped document's pages get new keys.
     */
    static void pages(Call call, Desk desk, byte[] pdf, String range, String size) throws Exception {
        int count = Pdf.pageCount(pdf);
        float[] wh = Pdf.pageSize(pdf, 1);
        JSONObject answer = new JSONObject();
        answer.put("pageNum", count);
        answer.put("pageWidth", Math.round(wh[0]));
        answer.put("pageHeight", Math.round(wh[1]));
        JSONArray keys = new JSONArray();
        int first = 0, last = -1;
        String r = range == null || range.trim().equals("0") ? "1-5" : range.trim();
        try {
            if (r.contains("-")) {
                first = Integer.parseInt(r.substring(0, r.indexOf('-')).trim());
                last = Integer.parseInt(r.substring(r.indexOf('-') + 1).trim());
            } else {
                first = last = Integer.parseInt(r);
            }
        } catch (NumberFormatException e) {
            first = 0;
        }
        first = Math.max(1, first);
        last = Math.min(count, last);
        if (first <= last) {
            float scale = "thumb".equals(size) ? 0.3f : "max".equals(size) ? 2f : 1f;
            String base = "page/" + md5(pdf) + "/";
            List<byte[]> images = null;
            for (int p = first; p <= last; p++) {
                String key = base + p + "-" + size + ".png";
                if (desk.object(key) == null) {
                    if (images == null) images = Pdf.render(pdf, first, last, scale);
                    call.getServer().store.objects.put(key, images.get(p - first));
                    call.getServer().store.objectTypes.put(key, "image/png");
                }
                JSONObject k = new JSONObject();
                k.put("page", p);
                k.put("ossKey", key);
                k.put("imageKey", key);
                keys.put(k);
            }
        }
        answer.put("keys", keys);
        call.ok(answer);
    }

    // ---- states and lists

    static boolean isParty(Desk.Doc d, Desk.Member m) {
        return m.key.equals(d.owner) || receiverOf(d, m) != null;
    }

    static Desk.Receiver receiverOf(Desk.Doc d, Desk.Member m) {
        for (Desk.Receiver r : d.receivers) if (m.isNamed(r.contact)) return r;
        return null;
    }

    static boolean allSigned(Desk.Doc d) {
        if (d.ownerSigns && !d.ownerSigned) return false;
        for (Desk.Receiver r : d.receivers) if (r.type != 1 && !r.signed) return false;
        return true;
    }

    /** The signer whose turn it is: the first unsigned one in order (all unsigned ones when not in order). */
    static boolean isTurnOf(Desk.Doc d, Desk.Receiver who) {
        if (who == null || who.type == 1 || who.signed) return false;
        if (d.signerType != 2) return true;
        for (Desk.Receiver r : d.receivers) {
            if (r.type == 1 || r.signed) continue;
            return r == who;
        }
        return false;
    }

    /** The document's status as one account sees it (DocumentStatus code). */
    static int statusFor(Desk.Doc d, Desk.Member m) {
        if (d.deletedBy.contains(m.key)) return DELETED;
        if (d.closed) return CLOSED;
        if (d.sentBackBy != null) return m.key.equals(d.sentBackBy) ? I_SENT_BACK : OTHER_SENT_BACK;
        if (!d.sent) return d.createdAs;
        if (allSigned(d)) return COMPLETE;
        return isTurnOf(d, receiverOf(d, m)) ? WAIT_FOR_ME : WAIT_FOR_TA;
    }

    static boolean listedUnder(int type, int status) {
        if (type == SEND_BACK) return status == I_SENT_BACK || status == OTHER_SENT_BACK;
        if (type == FILE_SAVED) return false;
        return type == status;
    }

    static JSONObject docJson(Desk desk, Desk.Doc d, Desk.Member viewer) throws Exception {
        Desk.Member owner = desk.member(d.owner);
        JSONObject o = new JSONObject();
        o.put("docId", d.id);
        o.put("docName", d.name);
        o.put("url", d.pdfKey);
        o.put("fileKey", d.pdfKey);
        o.put("fileName", d.name);
        o.put("signInfo", statusFor(d, viewer));
        o.put("signStatus", Pdf.pageCount(desk.object(d.pdfKey)));
        Desk.Receiver mine = receiverOf(d, viewer);
        o.put("signed", viewer.key.equals(d.owner) ? (d.ownerSigned ? 1 : 0) : mine != null && mine.signed ? 1 : 0);
        o.put("sender", owner.contact());
        o.put("senderName", owner.displayName());
        o.put("senderUuid", owner.uid);
        List<String> contacts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        JSONArray sends = new JSONArray();
        for (Desk.Receiver r : d.receivers) {
            contacts.add(r.contact);
            names.add(r.name.isEmpty() ? r.contact : r.name);
            JSONObject s = new JSONObject();
            s.put("receiver", r.contact);
            s.put("receiverName", r.name);
            s.put("receiverUuid", r.uuid);
            s.put("signDate", r.signDate);
            s.put("receiveOnly", r.type == 1 ? 1 : 0);
            s.put("signed", r.signed ? 1 : 0);
            sends.put(s);
        }
        o.put("receivers", String.join(";", contacts));
        o.put("receiverNames", String.join(";", names));
        o.put("sends", sends);
        o.put("createDate", d.createDate);
        o.put("modifyDate", d.modifyDate);
        o.put("docDate", d.modifyDate);
        o.put("reason", d.reason);
        o.put("signerType", d.signerType);
        o.put("payMethod", d.payMethod);
        return o;
    }

    /** The page of an account's documents of one status, newest first; or one document by docId. */
    static void find(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        int start = Math.max(0, call.intParam("startIndex", 0));
        int size = call.intParam("pageSize", 10);
        if (size <= 0) size = 10;
        List<Desk.Doc> all = new ArrayList<>();
        String docId = call.param("docId");
        if (docId != null) {
            Desk.Doc d = desk.docs.get(parseInt(docId, 0));
            if (d != null && isParty(d, me)) all.add(d);
        } else {
            int type = call.intParam("type", DRAFT);
            for (Desk.Doc d : desk.docs.values()) {
                if (isParty(d, me) && listedUnder(type, statusFor(d, me))) all.add(d);
            }
            all.sort((a, b) -> b.modifyDate.compareTo(a.modifyDate) != 0 ? b.modifyDate.compareTo(a.modifyDate) : b.id - a.id);
        }
        JSONArray docs = new JSONArray();
        for (int i = start; i < all.size() && i < start + size; i++) docs.put(docJson(desk, all.get(i), me));
        JSONObject answer = new JSONObject();
        answer.put("docs", docs);
        answer.put("totalCount", all.size());
        call.ok(answer);
    }

    /** How many of the account's documents wait for it, for others, are completed, drafts, cloud. */
    static void counts(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        int[] n = new int[14];
        for (Desk.Doc d : desk.docs.values()) if (isParty(d, me)) n[statusFor(d, me)]++;
        JSONObject answer = new JSONObject();
        answer.put("waitForMeCount", n[WAIT_FOR_ME]);
        answer.put("waitForTaCount", n[WAIT_FOR_TA]);
        answer.put("completeCount", n[COMPLETE]);
        answer.put("draftCount", n[DRAFT]);
        answer.put("cloudCount", n[CLOUD]);
        call.ok(answer);
    }

    // ---- receivers and actions

    /** The document the call names, when the account is one of its parties; else answers 文档不存在. */
    static Desk.Doc partyDoc(Call call, Desk desk, Desk.Member me) throws Exception {
        Desk.Doc d = desk.docs.get(call.intParam("docId", 0));
        if (d != null && isParty(d, me)) return d;
        call.fail(Desk.NOT_FOUND, "文档不存在");
        return null;
    }

    /** The document the call names, when the account may act on it as its sender; else answers why not. */
    static Desk.Doc ownDoc(Call call, Desk desk, Desk.Member me) throws Exception {
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return null;
        if (!me.key.equals(d.owner)) {
            call.fail(Desk.NOT_ALLOWED, "只有发起人可以进行此操作");
            return null;
        }
        return d;
    }

    /** ownDoc, while its receivers may still change (not yet sent). */
    static Desk.Doc receiversEditable(Call call, Desk desk, Desk.Member me) throws Exception {
        Desk.Doc d = ownDoc(call, desk, me);
        if (d != null && d.sent) {
            call.fail(Desk.NOT_ALLOWED, "文档已发送，不能修改接收人");
            return null;
        }
        return d;
    }

    /**
     * The receiver lookup (account: a mobile number or e-mail address): the account's name, uuid, head,
     * addresses, type and default seal; 1007 when no account has it (the receiver screens show
     * "账号未注册" on that code).
     */
    static void receiverInfo(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        if (desk.member(call) == null) return;
        String contact = call.param("account", "");
        Accounts.Account a = call.getServer().store.findAccount(contact);
        if (a == null) {
            call.fail(1007, "账号未注册");
            return;
        }
        Desk.Member who = desk.memberOf(a);
        JSONObject answer = new JSONObject();
        answer.put("name", who.name);
        answer.put("accountUUID", who.uid);
        answer.put("head", "");
        answer.put("email", who.email);
        answer.put("mobile", who.mobile);
        answer.put("type", Documents.parseInt(a.type, 1));
        for (Desk.SealRecord seal : desk.seals.values()) {
            if (seal.owner.equals(who.key) && seal.isDefault) {
                answer.put("sealId", seal.id);
                answer.put("ossKey", seal.key);
            }
        }
        call.ok(answer);
    }

    /** Adds receivers in the order given (email: ";"-separated), as signers (type 0 or 2) or receive-only (1). */
    static void addReceivers(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = receiversEditable(call, desk, me);
        if (d == null) return;
        int type = call.intParam("type", 0);
        List<String> contacts = new ArrayList<>();
        for (String c : call.param("email", "").split("[;,]")) if (!c.trim().isEmpty()) contacts.add(c.trim());
        if (contacts.isEmpty()) {
            // nothing to add is a success: the app goes on to its next step
            call.ok(null);
            return;
        }
        synchronized (d) {
            for (String c : contacts) {
                Desk.Receiver r = null;
                for (Desk.Receiver x : d.receivers) if (x.contact.equalsIgnoreCase(c)) r = x;
                if (r == null) {
                    r = new Desk.Receiver();
                    r.contact = c;
                    Desk.Member who = desk.find(c);
                    if (who != null) {
                        r.name = who.name;
                        r.uuid = who.uid;
                    }
                    d.receivers.add(r);
                }
                r.type = type;
                r.isSendMsg = call.intParam("isSendMsg", 0);
            }
            if (type != 1) d.signerType = type;
            d.modifyDate = Desk.now();
        }
        call.ok(null);
    }

    /** Removes one receiver (email), or all of them when email is "0". */
    static void deleteReceiver(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = receiversEditable(call, desk, me);
        if (d == null) return;
        String who = call.param("email", "");
        synchronized (d) {
            if ("0".equals(who)) d.receivers.clear();
            else d.receivers.removeIf(r -> r.contact.equalsIgnoreCase(who.trim()));
            d.modifyDate = Desk.now();
        }
        call.ok(null);
    }

    static void log(Desk.Doc d, Desk.Member who, int opt) {
        Desk.Log l = new Desk.Log();
        l.name = who.displayName();
        l.opt = opt;
        l.createDate = Desk.now();
        synchronized (d) {
            d.logs.add(l);
            d.modifyDate = l.createDate;
        }
    }

    /**
     * DocSubmitRequest: no opt renames (and takes a new file when url is given); 0/4 restart with the
     * file in url; 3 remind; 5 send back with the reason; 6 close; 7 delete.
     */
    static void update(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return;
        String opt = call.param("opt");
        String name = call.param("docName", "");
        String url = call.param("url", "");
        int status = statusFor(d, me);
        boolean owner = me.key.equals(d.owner);
        if (opt == null || opt.isEmpty()) {
            if (!owner) {
                call.fail(Desk.NOT_ALLOWED, "只有发起人可以进行此操作");
                return;
            }
            if (!name.isEmpty()) d.name = name;
            if (!url.isEmpty() && !desk.keyOf(url).equals(d.pdfKey)) {
                byte[] pdf = pdfOfKeys(desk, d.name, url);
                if (pdf == null) {
                    call.fail(Desk.NOT_FOUND, "文件不存在");
                    return;
                }
                d.pdfKey = desk.keep("doc", pdf, "application/pdf");
            }
            d.modifyDate = Desk.now();
            answerDoc(call, d);
            return;
        }
        switch (parseInt(opt, -1)) {
            case OPT_INVALID:
            case OPT_RESTART: {
                if (!owner || (status != OTHER_SENT_BACK && status != I_SENT_BACK && status != DRAFT)) {
                    call.fail(Desk.NOT_ALLOWED, "该文档不能重新发起");
                    return;
                }
                if (!url.isEmpty()) {
                    byte[] pdf = pdfOfKeys(desk, d.name, url);
                    if (pdf == null) {
                        call.fail(Desk.NOT_FOUND, "文件不存在");
                        return;
                    }
                    d.pdfKey = desk.keep("doc", pdf, "application/pdf");
                }
                if (!name.isEmpty()) d.name = name;
                synchronized (d) {
                    d.sent = false;
                    d.sentBackBy = null;
                    d.reason = "";
                    d.ownerSigned = false;
                    for (Desk.Receiver r : d.receivers) {
                        r.signed = false;
                        r.signDate = "";
                    }
                }
                log(d, me, OPT_RESTART);
                break;
            }
            case OPT_REMIND:
                if (!owner || status != WAIT_FOR_TA) {
                    call.fail(Desk.NOT_ALLOWED, "该文档不需要催签");
                    return;
                }
                log(d, me, OPT_REMIND);
                break;
            case OPT_SEND_BACK:
                if (owner || (status != WAIT_FOR_ME && status != WAIT_FOR_TA)) {
                    call.fail(Desk.NOT_ALLOWED, "该文档不能退回");
                    return;
                }
                d.sentBackBy = me.key;
                d.reason = call.param("reason", "");
                log(d, me, OPT_SEND_BACK);
                break;
            case OPT_CLOSE:
                if (!owner || status == COMPLETE || status == CLOSED) {
                    call.fail(Desk.NOT_ALLOWED, "该文档不能关闭");
                    return;
                }
                d.closed = true;
                log(d, me, OPT_CLOSE);
                break;
            case OPT_DELETE:
                d.deletedBy.add(me.key);
                break;
            default:
                call.fail(Desk.BAD_PARAMETER, "不支持的操作");
                return;
        }
        answerDoc(call, d);
    }

    /** Deletes a document from the account's lists (cloud, draft, completed, closed, sent back). */
    static void delete(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = desk.docs.get(call.intParam("docId", 0));
        if (d == null || !isParty(d, me) || d.deletedBy.contains(me.key)) {
            call.fail(Desk.NOT_FOUND, "文档不存在");
            return;
        }
        int s = statusFor(d, me);
        if (s == WAIT_FOR_ME || s == WAIT_FOR_TA) {
            call.fail(Desk.NOT_ALLOWED, "签署中的文档不能删除");
            return;
        }
        d.deletedBy.add(me.key);
        call.ok(null);
    }

    static void logs(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return;
        JSONArray logs = new JSONArray();
        synchronized (d) {
            for (Desk.Log l : d.logs) {
                JSONObject o = new JSONObject();
                o.put("name", l.name);
                o.put("avatar", l.avatar);
                o.put("opt", l.opt);
                o.put("createDate", l.createDate);
                logs.put(o);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("logs", logs);
        call.ok(answer);
    }

    /** The object key of the document's PDF, which the app downloads from the object store. */
    static void downUrl(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return;
        JSONObject answer = new JSONObject();
        answer.put("downUrl", d.pdfKey);
        call.ok(answer);
    }

    static void email(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return;
        if (call.param("email", "").trim().isEmpty()) {
            call.fail(Desk.BAD_PARAMETER, "请输入邮箱");
            return;
        }
        call.ok(null);
    }

    /**
     * Answers the plan error when the account holds no valid paid order (10001) or its orders' signings
     * are used up (10002); true when a signing is left.
     */
    static boolean checkPlan(Call call, Desk.Member payer) throws Exception {
        boolean any = false;
        for (Billing.Order o : call.getServer().store.billing.orders.values()) {
            if (o.accountId != payer.account.id || !Billing.valid(o)) continue;
            any = true;
            if (o.used < o.totalSignNum) return true;
        }
        if (!any) call.fail(Desk.NO_PLAN, "您还未订购任何套餐，请先订购");
        else call.fail(Desk.PLAN_USED_UP, "您的套餐已用完，请先充值");
        return false;
    }

    /**
     * SealSignRequest: the sender signs a draft, or a receiver signs in turn. The sign password (MD5) is
     * checked, then the payer's plan (the sender when it pays for all, else the signer); the seal's image
     * (the signer's own seal or one granted to it) is stamped centred at (posX, posY) points on page
     * posPage and one signing is consumed (Billing).
     */
    static void sign(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = partyDoc(call, desk, me);
        if (d == null) return;
        int status = statusFor(d, me);
        boolean asOwner = me.key.equals(d.owner) && (status == DRAFT || status == CLOUD) && !d.ownerSigned;
        Desk.Receiver asReceiver = status == WAIT_FOR_ME ? receiverOf(d, me) : null;
        if (!asOwner && asReceiver == null) {
            call.fail(Desk.NOT_ALLOWED, "当前不能签署该文档");
            return;
        }
        if (me.signPasswordHash == null) {
            call.fail(Desk.NO_SIGN_PASSWORD, "您还没有设置签署密码，请先设置签署密码");
            return;
        }
        if (!me.signPasswordHash.equalsIgnoreCase(call.param("signPwd", ""))) {
            call.fail(Desk.WRONG_SIGN_PASSWORD, "签署密码错误");
            return;
        }
        Desk.SealRecord seal = desk.seals.get(call.intParam("sealId", 0));
        if (seal == null || !seal.owner.equals(me.key) && !seal.grantedTo.contains(me.key)) {
            call.fail(Desk.NOT_FOUND, "印章不存在");
            return;
        }
        byte[] pdf = desk.object(d.pdfKey);
        int page = call.intParam("posPage", 1);
        if (page < 1 || page > Pdf.pageCount(pdf)) {
            call.fail(Desk.BAD_PARAMETER, "签署页码不正确");
            return;
        }
        Desk.Member payer = d.sent && d.payMethod == 0 ? desk.member(d.owner) : me;
        if (!checkPlan(call, payer)) return;
        float x = Float.parseFloat(call.param("posX", "0"));
        float y = Float.parseFloat(call.param("posY", "0"));
        byte[] stamped = Pdf.stamp(pdf, page, x, y, Pdf.readImage(desk.object(seal.key)));
        if (!Billing.consume(call.getServer().store, payer.account, d.name, d.pdfKey)) {
            checkPlan(call, payer);
            return;
        }
        synchronized (d) {
            call.getServer().store.objects.put(d.pdfKey, stamped);
            if (asOwner) {
                d.ownerSigned = true;
                d.ownerSigns = true;
            } else {
                asReceiver.signed = true;
                asReceiver.signDate = Desk.now();
            }
        }
        log(d, me, OPT_SIGN);
        answerDoc(call, d);
    }

    /**
     * PayOrderRequest (the app's requestAttach after preparing and signing): sends the document to its
     * receivers with who pays (payMethod 0: the sender for all signers, 1: each signer); when the sender
     * pays, its plan must hold a signing.
     */
    static void send(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.Doc d = ownDoc(call, desk, me);
        if (d == null) return;
        if (d.sent) {
            call.fail(Desk.NOT_ALLOWED, "文档已发送");
            return;
        }
        if (d.receivers.isEmpty()) {
            call.fail(Desk.BAD_PARAMETER, "请添加接收人");
            return;
        }
        int payMethod = call.intParam("payMethod", 1);
        boolean signers = false;
        for (Desk.Receiver r : d.receivers) signers |= r.type != 1;
        if (payMethod == 0 && signers && !checkPlan(call, me)) return;
        synchronized (d) {
            d.payMethod = payMethod;
            d.ownerSigns = d.ownerSigned;
            d.sent = true;
        }
        log(d, me, OPT_START);
        answerDoc(call, d);
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
