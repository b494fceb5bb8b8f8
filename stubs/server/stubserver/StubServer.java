// Stand-in for the app's backend, for tests and local runs: a small HTTP server that serves the
// API under /appcustom/ from stubs/server/data.json plus in-memory state. Not the real backend.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    /** A route handler; returns a JSONObject (sent as JSON) or a {@link Resp}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp html(String title, String bodyHtml) {
            String s = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + bodyHtml + "</body></html>";
            return new Resp(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Data data;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<String, byte[]>();

    private StubServer(HttpServer server, ExecutorService pool, Data data) {
        this.server = server;
        this.pool = pool;
        this.data = data;
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Data data = Data.load();
        HttpServer hs = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        ExecutorService pool = Executors.newFixedThreadPool(6);
        final StubServer s = new StubServer(hs, pool, data);
        data.host = System.getProperty("stubserver.publicHost", "127.0.0.1:" + hs.getAddress().getPort());
        UserApi.register(s.routes, data);
        PatentApi.register(s.routes, data);
        LibraryApi.register(s.routes, data);
        NewsApi.register(s.routes, data);
        hs.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        hs.setExecutor(pool);
        hs.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer s = start(port);
        System.out.println("Stub server running at http://127.0.0.1:" + s.port() + "/appcustom/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Object out;
            if (path.startsWith("/appcustom/")) {
                String route = path.substring("/appcustom/".length());
                Req r = new Req(ex, route, data);
                Handler h = routes.get(route);
                if (h != null) {
                    synchronized (data) {
                        out = h.handle(r);
                    }
                } else {
                    out = file(r);
                }
            } else if (path.equals("/txnQueryBibliographicData.do")) {
                Req r = new Req(ex, path, data);
                synchronized (data) {
                    out = examine(r.p("select-key:shenqingh"));
                }
            } else {
                out = null;
            }
            if (out == null) {
                out = new Resp(404, "application/json;charset=UTF-8",
                        Json.write(Json.fail("接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
            }
            if (out instanceof JSONObject) {
                out = new Resp(200, "application/json;charset=UTF-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
            }
            Resp resp = (Resp) out;
            ex.getResponseHeaders().set("Content-Type", resp.type);
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(resp.status, head ? -1 : resp.body.length);
            if (!head) {
                OutputStream os = ex.getResponseBody();
                os.write(resp.body);
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = Json.write(Json.fail("服务器内部错误: " + e)).getBytes(StandardCharsets.UTF_8);
            try {
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    // ---- files and pages ------------------------------------------------------------------

    /** Generated or uploaded files, resources and news pages (anything not an API route). */
    private Object file(Req r) throws IOException {
        String p = r.route;
        if (p.startsWith("files/")) {
            byte[] up;
            synchronized (data) {
                up = data.uploads.get(p);
            }
            if (up != null) {
                return new Resp(200, guessType(p), up);
            }
            if (p.endsWith(".png") || p.endsWith(".jpg")) {
                return new Resp(200, "image/png", image(p));
            }
            if (p.startsWith("files/pdf/") && p.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                String pn = p.substring("files/pdf/".length(), p.length() - 4);
                synchronized (data) {
                    Data.Patent pt = data.patent(pn);
                    return pt == null ? null : new Resp(200, "application/pdf", PatentApi.pdf(pt));
                }
            }
            return null;
        }
        if (p.equals("resources/privacy_agreement.html")) {
            return Resp.html("隐私权政策", "<p>本应用仅在提供检索、收藏和资讯服务所必需的范围内收集账号、设备和位置信息。</p>"
                    + "<p>我们不会向第三方出售您的个人信息。您可以随时在设置中注销账号。</p>");
        }
        if (p.equals("resources/service_agreement.html")) {
            return Resp.html("服务协议", "<p>欢迎使用专利检索服务。使用前请阅读本协议。</p>"
                    + "<p>检索结果仅供参考，不构成法律意见。用户应妥善保管账号和密码。</p>");
        }
        if (p.startsWith("news/") && p.endsWith(".html")) {
            synchronized (data) {
                return NewsApi.page(data, p.substring(5, p.length() - 5));
            }
        }
        return null;
    }

    /** The examination-record page looked up by application number (with or without CN and dot). */
    private Object examine(String an) {
        String key = norm(an);
        for (Data.Patent p : data.patents) {
            if (!key.isEmpty() && norm(p.s("an")).equals(key)) {
                StringBuilder sb = new StringBuilder("<table border=\"1\" cellpadding=\"4\">");
                String[][] rows = {{"申请号", p.s("an")}, {"发明名称", p.s("tio")}, {"申请人", p.s("ap")}, {"申请日", p.ad},
                        {"公开号", p.pn}, {"案件状态", p.status}};
                for (String[] row : rows) {
                    sb.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(row[1])).append("</td></tr>");
                }
                sb.append("</table><h3>审查记录</h3><ul>");
                org.json.JSONArray legal = p.j.optJSONArray("legal");
                for (int i = 0; legal != null && i < legal.length(); i++) {
                    sb.append("<li>").append(esc(legal.optJSONArray(i).optString(0))).append(" ")
                            .append(esc(legal.optJSONArray(i).optString(1))).append("</li>");
                }
                return Resp.html("审查信息查询 " + p.s("an"), sb.append("</ul>").toString());
            }
        }
        Resp r = Resp.html("审查信息查询", "<p>未找到申请号 " + esc(an) + " 的记录。</p>");
        return new Resp(404, r.type, r.body);
    }

    private static String norm(String an) {
        return an == null ? "" : an.toUpperCase(Locale.ROOT).replace("CN", "").replace(".", "").replace(" ", "");
    }

    /** A small PNG whose colour comes from the path; avatars are square. */
    private byte[] image(String path) throws IOException {
        byte[] b = imageCache.get(path);
        if (b != null) {
            return b;
        }
        boolean avatar = path.startsWith("files/avatar/");
        int w = avatar ? 96 : 240, h = avatar ? 96 : 160;
        int hash = path.hashCode();
        Color c = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.darker());
        if (avatar) {
            g.fillOval(w / 4, h / 6, w / 2, h / 2);
            g.fillOval(w / 8, h * 2 / 3, w * 3 / 4, h / 2);
        } else {
            for (int i = 0; i < 5; i++) {
                int k = (hash >>> (i * 5)) & 31;
                g.drawRect(10 + k * 3, 10 + i * 25, 60 + k * 2, 18);
                g.drawLine(w / 2, h / 2, k * 7, i * 30);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        b = out.toByteArray();
        imageCache.put(path, b);
        return b;
    }

    static String guessType(String p) {
        String l = p.toLowerCase(Locale.ROOT);
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        if (l.endsWith(".gif")) return "image/gif";
        if (l.endsWith(".webp")) return "image/webp";
        return "image/png";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
