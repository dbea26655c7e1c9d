/*
 * The seal calls, with the seals kept in memory (Desk): compressing an uploaded hand-drawn or
 * photographed seal image (its paper made transparent, its ink put in the colour asked for, cut to
 * its ink and scaled down), adding a seal from a kept image, drawing a template seal from what is sent
 * (a plain stand-in for the seal renderer, with java.awt: a person's name in a style, or an
 * organisation's oval or star seal with its name, type text and code, in red, blue or black) and
 * keeping it, setting the default seal, deleting one (a deleted default leaves no default, as the
 * app's seal list expects), and the list by status. listOf gives an account's seals in the fields
 * AccountInfo reads (its "seals"), grantedTo the seals others granted to it (its "grantedSeals"), for
 * the account info answer.
 */
package cn.talreno.stub.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seals {
    public static final String COMPRESS_PATH = "/openapi/rest/seal/compressSeal";
    public static final String ADD_PATH = "/openapi/rest/seal/addSeal";
    public static final String TEMPLATE_PATH = "/openapi/rest/seal/addTemplate";
    public static final String DEFAULT_PATH = "/openapi/rest/seal/saveDefaultSeal";
    public static final String DELETE_PATH = "/openapi/rest/seal/deleteSeal";
    public static final String LIST_PATH = "/openapi/rest/seal/findByCert";

    static void register(StandInServer server) {
        server.handle(COMPRESS_PATH, Seals::compress);
        server.handle(ADD_PATH, Seals::add);
        server.handle(TEMPLATE_PATH, Seals::template);
        server.handle(DEFAULT_PATH, Seals::setDefault);
        server.handle(DELETE_PATH, Seals::delete);
        server.handle(LIST_PATH, Seals::list);
    }

    /** The app's seal colours: 1 red, 2 blue, 3 black. */
    static Color colour(int code) {
        switch (code) {
            case 2:
                return new Color(0x1F, 0x3F, 0xC8);
            case 3:
                return Color.BLACK;
            default:
                return new Color(0xD0, 0x1F, 0x1F);
        }
    }

    /** SealCreateRequest: orginSeal (kept key or file address), color → img1, the compressed image's address. */
    static void compress(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        if (desk.member(call) == null) return;
        BufferedImage src = Pdf.readImage(desk.object(desk.keyOf(call.param("orginSeal", ""))));
        if (src == null) {
            call.fail(Desk.NOT_FOUND, "印章图片不存在");
            return;
        }
        BufferedImage ink = inkOf(src, colour(call.intParam("color", 1)));
        if (ink == null) {
            call.fail(Desk.BAD_PARAMETER, "印章图片为空");
            return;
        }
        String key = desk.keep("seal", Pdf.png(ink), "image/png");
        JSONObject answer = new JSONObject();
        answer.put("img1", desk.fileUrl(key));
        call.ok(answer);
    }

    /** The dark pixels of an image in one colour on a transparent ground, cut to them, at most 400 px wide. */
    static BufferedImage inkOf(BufferedImage src, Color c) {
        int w = src.getWidth(), h = src.getHeight();
        int minX = w, minY = h, maxX = -1, maxY = -1;
        boolean[] dark = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y);
                int a = rgb >>> 24, r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
                if (a > 64 && (r + g + b) / 3 < 160) {
                    dark[y * w + x] = true;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return null;
        int cw = maxX - minX + 1, ch = maxY - minY + 1;
        BufferedImage cut = new BufferedImage(cw, ch, BufferedImage.TYPE_INT_ARGB);
        int ink = c.getRGB() | 0xFF000000;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                if (dark[(y + minY) * w + x + minX]) cut.setRGB(x, y, ink);
            }
        }
        if (cw <= 400) return cut;
        int sh = Math.max(1, ch * 400 / cw);
        BufferedImage small = new BufferedImage(400, sh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(cut, 0, 0, 400, sh, null);
        g.dispose();
        return small;
    }

    static JSONObject json(Desk desk, Desk.SealRecord s) throws Exception {
        JSONObject o = new JSONObject();
        o.put("sesealId", s.id);
        o.put("id", s.id);
        o.put("url", desk.fileUrl(s.key));
        o.put("isDefault", s.isDefault ? 1 : 0);
        o.put("isSelected", 0);
        o.put("status", s.status);
        o.put("type", s.type);
        o.put("sealWay", s.sealWay);
        o.put("createDate", s.createDate);
        return o;
    }

    /** An account's seals, default first, in the fields AccountInfo's "seals" are read with. */
    public static JSONArray listOf(StandInServer server, String memberKey) throws Exception {
        Desk desk = Desk.of(server);
        JSONArray out = new JSONArray();
        for (Desk.SealRecord s : desk.seals.values()) if (s.owner.equals(memberKey) && s.isDefault) out.put(json(desk, s));
        for (Desk.SealRecord s : desk.seals.values()) if (s.owner.equals(memberKey) && !s.isDefault) out.put(json(desk, s));
        return out;
    }

    /** The seals other accounts have granted to an account, in the same fields (AccountInfo's "grantedSeals"). */
    public static JSONArray grantedTo(StandInServer server, String memberKey) throws Exception {
        Desk desk = Desk.of(server);
        JSONArray out = new JSONArray();
        for (Desk.SealRecord s : desk.seals.values()) if (s.grantedTo.contains(memberKey)) out.put(json(desk, s));
        return out;
    }

    static Desk.SealRecord keep(Desk desk, Desk.Member me, String key, int type, int sealWay, boolean isDefault) {
        Desk.SealRecord s = new Desk.SealRecord();
        s.id = desk.nextId();
        s.owner = me.key;
        s.key = key;
        s.type = type;
        s.sealWay = sealWay;
        s.createDate = Desk.now();
        boolean first = true;
        for (Desk.SealRecord o : desk.seals.values()) if (o.owner.equals(me.key)) first = false;
        s.isDefault = isDefault || first;
        if (s.isDefault) {
            for (Desk.SealRecord o : desk.seals.values()) if (o.owner.equals(me.key)) o.isDefault = false;
        }
        desk.seals.put(s.id, s);
        return s;
    }

    /** SealImportRequest: url (a kept image), isDefault, type, sealWay → sesealId. */
    static void add(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        String key = desk.keyOf(call.param("url", ""));
        if (Pdf.readImage(desk.object(key)) == null) {
            call.fail(Desk.NOT_FOUND, "印章图片不存在");
            return;
        }
        Desk.SealRecord s = keep(desk, me, key, call.intParam("type", 1), call.intParam("sealWay", 0),
                call.intParam("isDefault", 0) == 1);
        JSONObject answer = json(desk, s);
        call.ok(answer);
    }

    /**
     * TemplateSaveRequest: templateName is the person style (hwxk, hwxkborder, hwls, ygymbxs, ygyjfcs)
     * or the organisation shape (oval, star) with typeName and rune; color; isSave 1 keeps the seal.
     * Answers img1 (the drawn image's address) and, when kept, sealId.
     */
    static void template(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        String style = call.param("templateName", "");
        Color c = colour(call.intParam("color", 1));
        boolean org = "oval".equals(style) || "star".equals(style);
        String name = me.displayName();
        BufferedImage img;
        if (org) {
            String typeName = call.param("typeName", "");
            if (typeName.trim().isEmpty() && call.intParam("isSave", 0) == 1) {
                call.fail(Desk.BAD_PARAMETER, "请输入印章类型");
                return;
            }
            img = drawOrg(name, typeName.trim(), call.param("rune", "").trim(), "star".equals(style), c);
        } else if (style.startsWith("hw") || style.startsWith("ygy")) {
            img = drawPerson(name, style, c);
        } else {
            call.fail(Desk.BAD_PARAMETER, "不支持的印章样式");
            return;
        }
        String key = desk.keep("seal", Pdf.png(img), "image/png");
        JSONObject answer = new JSONObject();
        answer.put("img1", desk.fileUrl(key));
        if (call.intParam("isSave", 0) == 1) {
            Desk.SealRecord s = keep(desk, me, key, org ? 2 : 1, 0, call.intParam("isDefault", 0) == 1);
            answer.put("sealId", s.id);
        }
        call.ok(answer);
    }

    static Graphics2D pen(BufferedImage img, Color c) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(c);
        return g;
    }

    /** A person's seal: the name, framed for the bordered styles, in a serif or sans face by style. */
    static BufferedImage drawPerson(String name, String style, Color c) {
        boolean framed = style.endsWith("border") || style.startsWith("ygy");
        Font font = new Font(style.startsWith("hwls") || style.startsWith("ygyj") ? Font.SERIF : Font.SANS_SERIF,
                Font.BOLD, 64);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = probe.createGraphics().getFontMetrics(font);
        int w = Math.max(120, fm.stringWidth(name) + 40), h = fm.getHeight() + 40;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = pen(img, c);
        g.setFont(font);
        if (framed) {
            g.setStroke(new BasicStroke(6));
            g.drawRect(3, 3, w - 7, h - 7);
        }
        g.drawString(name, (w - fm.stringWidth(name)) / 2, 20 + fm.getAscent());
        g.dispose();
        return img;
    }

    /** An organisation's seal: an oval or a circle with a star, the name along the top, the type text and code below. */
    static BufferedImage drawOrg(String name, String typeName, String rune, boolean star, Color c) {
        int w = 320, h = star ? 320 : 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = pen(img, c);
        g.setStroke(new BasicStroke(8));
        g.drawOval(6, 6, w - 12, h - 12);
        int cx = w / 2, cy = h / 2;
        if (star) {
            Polygon p = new Polygon();
            for (int i = 0; i < 10; i++) {
                double r = i % 2 == 0 ? 50 : 20, a = -Math.PI / 2 + i * Math.PI / 5;
                p.addPoint(cx + (int) (r * Math.cos(a)), cy + (int) (r * Math.sin(a)));
            }
            g.fillPolygon(p);
        }
        Font font = new Font(Font.SERIF, Font.BOLD, 28);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        double rx = w / 2.0 - 40, ry = h / 2.0 - 40, span = Math.PI * 1.1;
        int n = name.length();
        for (int i = 0; i < n; i++) {
            double a = -Math.PI / 2 - span / 2 + (n == 1 ? span / 2 : span * i / (n - 1));
            AffineTransform keep = g.getTransform();
            g.translate(cx + rx * Math.cos(a), cy + ry * Math.sin(a));
            g.rotate(a + Math.PI / 2);
            String ch = name.substring(i, i + 1);
            g.drawString(ch, -fm.stringWidth(ch) / 2, fm.getAscent() / 2);
            g.setTransform(keep);
        }
        g.setFont(new Font(Font.SERIF, Font.BOLD, 24));
        fm = g.getFontMetrics();
        int ty = star ? cy + 90 : cy + 30;
        g.drawString(typeName, cx - fm.stringWidth(typeName) / 2, ty);
        if (!rune.isEmpty()) {
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
            fm = g.getFontMetrics();
            g.drawString(rune, cx - fm.stringWidth(rune) / 2, h - 28);
        }
        g.dispose();
        return img;
    }

    static Desk.SealRecord mine(Call call, Desk desk, Desk.Member me) throws Exception {
        Desk.SealRecord s = desk.seals.get(call.intParam("sesealId", 0));
        if (s == null || !s.owner.equals(me.key)) {
            call.fail(Desk.NOT_FOUND, "印章不存在");
            return null;
        }
        return s;
    }

    static void setDefault(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.SealRecord s = mine(call, desk, me);
        if (s == null) return;
        for (Desk.SealRecord o : desk.seals.values()) if (o.owner.equals(me.key)) o.isDefault = o == s;
        call.ok(null);
    }

    static void delete(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        Desk.SealRecord s = mine(call, desk, me);
        if (s == null) return;
        desk.seals.remove(s.id);
        call.ok(null);
    }

    /** The page of the account's seals; type, when given, is the status asked for (1 passed, 2 in review, 3 refused). */
    static void list(Call call) throws Exception {
        Desk desk = Desk.of(call.getServer());
        Desk.Member me = desk.member(call);
        if (me == null) return;
        int status = call.intParam("type", 0);
        int start = Math.max(0, call.intParam("startIndex", 0));
        int size = call.intParam("pageSize", 10);
        if (size <= 0) size = 10;
        JSONArray all = listOf(call.getServer(), me.key);
        JSONArray page = new JSONArray();
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (status != 0 && s.getInt("status") != status) continue;
            if (n >= start && n < start + size) page.put(s);
            n++;
        }
        JSONObject answer = new JSONObject();
        answer.put("seals", page);
        answer.put("totalCount", n);
        call.ok(answer);
    }
}
