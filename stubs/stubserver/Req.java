// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: its path (without the leading '/' and the query) and its parameters, merged from
 * the query string, a form body and the fields of a multipart body (files go to {@link #files}).
 * A JSON object body gives its top-level fields as parameters too.
 */
public final class Req {
    /** A file part of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final byte[] body;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        path = p.startsWith("/") ? p.substring(1) : p;
        parseForm(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            try {
                Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (o instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        params.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or def when it is missing or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The parameter as a number, or def when it is missing or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** True when the parameter is present and not blank. */
    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.trim().isEmpty();
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] b, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the boundary
            byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end));
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    String ct = null;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                    }
                    files.put(name, new Upload(fileName, ct, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int k = from; k <= b.length - pat.length; k++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[k + j] != pat[j]) continue outer;
            }
            return k;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
