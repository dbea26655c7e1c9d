/*
 * The stand-in's PDF work, handed on to Apache PDFBox: making a document's PDF from what was uploaded
 * (a PDF as it is; images one page each; any other file through a plain stand-in converter that
 * draws the file's name and the text it can read from it onto A4 pages), page counts and sizes, page
 * images (PDFRenderer) and stamping a seal image into a page at a position in PDF points.
 */
package cn.talreno.stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Pdf {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** Width of a stamped seal, in PDF points. */
    static final float SEAL_WIDTH = 100f;

    public static boolean isPdf(byte[] data) {
        return data != null && data.length > 4 && data[0] == '%' && data[1] == 'P' && data[2] == 'D' && data[3] == 'F';
    }

    public static BufferedImage readImage(byte[] data) {
        if (data == null) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    /** The PDF of one uploaded file: a PDF as it is, an image as one page, anything else converted. */
    public static byte[] fromFile(String fileName, byte[] data) throws IOException {
        if (isPdf(data)) return data;
        BufferedImage image = readImage(data);
        if (image != null) {
            List<BufferedImage> one = new ArrayList<>();
            one.add(image);
            return fromImages(one);
        }
        return convert(fileName, data);
    }

    /** One page per image, each page the image's own size (in points). */
    public static byte[] fromImages(List<BufferedImage> images) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (BufferedImage image : images) {
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                doc.addPage(page);
                PDImageXObject x = LosslessFactory.createFromImage(doc, image);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(x, 0, 0, image.getWidth(), image.getHeight());
                }
            }
            return save(doc);
        }
    }

    /**
     * The stand-in converter for office and other files: A4 pages showing the file's name and the text
     * found in it (plain text, or the text runs of an OOXML document), drawn as page images.
     */
    public static byte[] convert(String fileName, byte[] data) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(fileName == null ? "" : fileName);
        lines.add("");
        for (String para : textOf(data).split("\n")) {
            String p = para.trim();
            while (p.length() > 40) {
                lines.add(p.substring(0, 40));
                p = p.substring(40);
            }
            lines.add(p);
        }
        int perPage = 45;
        List<BufferedImage> pages = new ArrayList<>();
        for (int start = 0; start < lines.size(); start += perPage) {
            BufferedImage img = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 595, 842);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
            for (int i = start; i < lines.size() && i < start + perPage; i++) {
                g.drawString(lines.get(i), 50, 60 + (i - start) * 16);
            }
            g.dispose();
            pages.add(img);
        }
        return fromImages(pages);
    }

    private static String textOf(byte[] data) {
        if (data == null) return "";
        if (data.length > 2 && data[0] == 'P' && data[1] == 'K') {
            StringBuilder sb = new StringBuilder();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (n.equals("word/document.xml") || n.equals("xl/sharedStrings.xml")
                            || (n.startsWith("ppt/slides/slide") && n.endsWith(".xml"))) {
                        String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                        sb.append(xml.replaceAll("</w:p>|</a:p>|</si>", "\n").replaceAll("<[^>]+>", "")).append('\n');
                    }
                }
            } catch (IOException e) {
                return sb.toString();
            }
            return sb.toString();
        }
        String text = new String(data, StandardCharsets.UTF_8);
        int bad = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || (c < 32 && c != '\n' && c != '\r' && c != '\t')) bad++;
        }
        return bad * 20 > text.length() ? "" : text;
    }

    public static int pageCount(byte[] pdf) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return doc.getNumberOfPages();
        }
    }

    /** {width, height} of a page in points (page 1-based). */
    public static float[] pageSize(byte[] pdf, int page) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDRectangle box = doc.getPage(page - 1).getMediaBox();
            return new float[]{box.getWidth(), box.getHeight()};
        }
    }

    /** PNG images of pages first..last (1-based) at scale (1 = 72 dpi). */
    public static List<byte[]> render(byte[] pdf, int first, int last, float scale) throws IOException {
        List<byte[]> out = new ArrayList<>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int p = first; p <= last && p <= doc.getNumberOfPages(); p++) {
                out.add(png(renderer.renderImage(p - 1, scale)));
            }
        }
        return out;
    }

    /** The PDF with the seal image drawn on page (1-based), centred at (x, y) points from the lower left. */
    public static byte[] stamp(byte[] pdf, int page, float x, float y, BufferedImage seal) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDPage p = doc.getPage(page - 1);
            PDImageXObject image = LosslessFactory.createFromImage(doc, seal);
            float w = SEAL_WIDTH;
            float h = SEAL_WIDTH * seal.getHeight() / seal.getWidth();
            try (PDPageContentStream cs = new PDPageContentStream(doc, p, PDPageContentStream.AppendMode.APPEND, true, true)) {
                cs.drawImage(image, x - w / 2, y - h / 2, w, h);
            }
            return save(doc);
        }
    }

    public static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] save(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }
}
