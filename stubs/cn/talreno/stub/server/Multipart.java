/*
 * Reads a multipart/form-data body, as the app's file uploads send it (HttpFormHeadersClient: the
 * form fields, then each file with its name): the fields and the files by part name.
 */
package cn.talreno.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Multipart {
    /** One uploaded file. */
    public static class FilePart {
        public String fileName;
        public byte[] data;
    }

    public final Map<String, String> fields = new HashMap<>();
    public final Map<String, FilePart> files = new HashMap<>();

    /** The parts of the call's body, or null when the call is no multipart upload. */
    public static Multipart read(Call call) throws java.io.IOException {
        String type = call.getHeader("Content-Type");
        if (type == null || !type.contains("multipart/form-data")) return null;
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        byte[] body = call.getBody();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        Multipart m = new Multipart();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    FilePart f = new FilePart();
                    f.fileName = fileName;
                    f.data = content;
                    m.files.put(name, f);
                } else {
                    m.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return m;
    }

    private static String attr(String head, String name) {
        String k = " " + name + "=\"";
        int i = head.indexOf(k);
        if (i < 0) k = ";" + name + "=\"";
        i = head.indexOf(k);
        if (i < 0) return null;
        int e = head.indexOf('"', i + k.length());
        return e < 0 ? null : head.substring(i + k.length(), e);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
