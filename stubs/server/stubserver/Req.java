// Part of the stand-in for the app's backend (see StubServer): request parameters, multipart uploads and the caller's user.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * One request: the route (path after the /appcustom/ prefix), its parameters from the query
 * string, a form-urlencoded body or a multipart body, and the resolved user.
 */
final class Req {
    /** One multipart part. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    final String method;
    final String route;
    final Map<String, String> params = new HashMap<String, String>();
    final Map<String, Part> parts = new HashMap<String, Part>();
    final Data data;
    private Data.User user;
    private boolean userResolved;

    Req(HttpExchange ex, String route, Data data) throws IOException {
        this.method = ex.getRequestMethod();
        this.route = route;
        this.data = data;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (lct.startsWith("multipart/")) {
            parseMultipart(body, ct);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, trimmed; "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter, or a default when absent or blank. */
    String p(String name, String def) {
        String v = p(name);
        return v.isEmpty() ? def : v;
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user found from a valid token in the token or secretKey field; null if none. */
    Data.User user() {
        if (!userResolved) {
            userResolved = true;
            user = data.findUser(p("token"));
            if (user == null) {
                user = data.findUser(p("secretKey"));
            }
        }
        return user;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!params.containsKey(k)) {
                params.put(k, v);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        int bi = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String b = contentType.substring(bi + 9).split(";")[0].trim();
        if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
            b = b.substring(1, b.length() - 1);
        }
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd > 0 && hdrEnd < end) {
                Part part = new Part();
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                for (String h : headers.split("\r\n")) {
                    String lh = h.toLowerCase(Locale.ROOT);
                    if (lh.startsWith("content-disposition:")) {
                        part.name = attr(h, "name");
                        part.fileName = attr(h, "filename");
                    } else if (lh.startsWith("content-type:")) {
                        part.contentType = h.substring(13).trim();
                    }
                }
                part.bytes = new byte[Math.max(0, end - (hdrEnd + 4))];
                System.arraycopy(body, hdrEnd + 4, part.bytes, 0, part.bytes.length);
                if (part.name != null) {
                    parts.put(part.name, part);
                    if (part.fileName == null && !params.containsKey(part.name)) {
                        params.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String seg : header.split(";")) {
            String s = seg.trim();
            if (s.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = s.substring(name.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
