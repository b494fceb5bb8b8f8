// Part of the stand-in for the app's backend (see StubServer): the data file and the in-memory state, tokens and the secretKey.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All server state, loaded from data.json at start and then kept in memory. Callers hold the
 * lock of this object while they read or change it.
 */
final class Data {
    static final String DEFAULT_DES_KEY = "spacethreefaculty-desKey";

    static final class User {
        String userId, username, password, nickname, email, industry, profession;
        String headUri; // scheme-less; null = generated default avatar
        int avatarVersion;
        final LinkedList<String> history = new LinkedList<String>();
        List<String> columns; // followed column ids in order; null = default set
        /** libFlag -> (node id -> readFlag, "1" = unread), in saved order. */
        final Map<String, LinkedHashMap<Integer, String>> libs = new HashMap<String, LinkedHashMap<Integer, String>>();
        final Set<String> newsFavorites = new LinkedHashSet<String>();
        final Map<String, String> extra = new LinkedHashMap<String, String>();

        /** Display name: the nickname, else the username with digits 4-8 masked. */
        String displayName() {
            if (nickname != null && !nickname.isEmpty()) {
                return nickname;
            }
            return username.length() >= 8 ? username.substring(0, 3) + "****" + username.substring(8) : username;
        }
    }

    static final class Patent {
        final JSONObject j;
        final String pn, cc, pd, ad, status, ri;
        final int pt, vl, pics;
        final Set<String> flags = new LinkedHashSet<String>();

        Patent(JSONObject j) {
            this.j = j;
            pn = j.optString("pn");
            cc = pn.length() >= 2 ? pn.substring(0, 2).toUpperCase(Locale.ROOT) : "";
            pd = j.optString("pd");
            ad = j.optString("ad");
            status = j.optString("status");
            ri = j.optString("ri");
            pt = j.optInt("pt");
            vl = j.optInt("vl");
            pics = j.optInt("pics");
            for (String f : j.optString("flags").split(",")) {
                if (!f.trim().isEmpty()) {
                    flags.add(f.trim().toLowerCase(Locale.ROOT));
                }
            }
        }

        String s(String key) {
            return j.optString(key);
        }

        List<String> names(String key) {
            List<String> out = new ArrayList<String>();
            for (String n : s(key).split(";")) {
                if (!n.trim().isEmpty()) {
                    out.add(n.trim());
                }
            }
            return out;
        }

        /** Status chips: status, then event flags, then 中国同族 for foreign patents with a CN family member. */
        String tags() {
            List<String> t = new ArrayList<String>();
            t.add(status);
            if (flags.contains("lgi")) t.add("诉讼");
            if (flags.contains("plege")) t.add("质押");
            if (flags.contains("assign")) t.add("转让");
            if (flags.contains("licence")) t.add("许可");
            if (flags.contains("ree")) t.add("无效口审".equals(ri) ? "无效宣告" : "复审");
            if (flags.contains("customs")) t.add("海关");
            if (!"CN".equals(cc) && s("family").contains("CN")) t.add("中国同族");
            return String.join(",", t);
        }
    }

    static final class Node {
        int id, pid, lib;
        String name, formula;
    }

    static final class Folder {
        String id, userId, name, created;
        final List<String> pns = new ArrayList<String>(); // newest first
    }

    static final class Comment {
        String id, pn, userId, content, time;
        final Set<String> likes = new LinkedHashSet<String>();
    }

    static final class Consult {
        final JSONObject j;
        final String id, columnsId, typeStr;
        int clickNum;

        Consult(JSONObject j) {
            this.j = j;
            id = j.optString("id");
            columnsId = j.optString("columnsId");
            typeStr = j.optString("typeStr");
            clickNum = j.optInt("clickNum");
        }
    }

    static final class Column {
        String id, name, type;
        boolean follow;
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> tokens = new HashMap<String, String>(); // token -> userId
    final List<Patent> patents = new ArrayList<Patent>();
    final Map<String, Patent> byPn = new HashMap<String, Patent>();
    final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();
    final Map<String, Folder> folders = new LinkedHashMap<String, Folder>();
    final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    final List<Consult> consults = new ArrayList<Consult>();
    final List<Column> columns = new ArrayList<Column>();
    final List<JSONObject> consultComments = new ArrayList<JSONObject>();
    final List<JSONObject> feedback = new ArrayList<JSONObject>();
    final List<JSONObject> sentPdfs = new ArrayList<JSONObject>();
    final List<JSONObject> loginLogs = new ArrayList<JSONObject>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // uploaded files by path
    String host = "127.0.0.1"; // host[:port] put into handed-out URLs
    int nextId = 1000;

    Data(JSONObject d) throws JSONException {
        JSONArray a = d.getJSONArray("patents");
        for (int i = 0; i < a.length(); i++) {
            Patent p = new Patent(a.getJSONObject(i));
            patents.add(p);
            byPn.put(p.pn.toUpperCase(Locale.ROOT), p);
        }
        a = d.optJSONArray("nodes");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Node n = new Node();
            n.id = o.getInt("id");
            n.pid = o.optInt("pid");
            n.lib = o.optInt("lib");
            n.name = o.optString("name");
            n.formula = o.optString("formula");
            nodes.put(n.id, n);
        }
        a = d.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.userId = o.getString("userId");
            u.username = o.getString("username");
            u.password = o.optString("password");
            u.nickname = o.optString("nickname");
            u.email = o.optString("email");
            u.industry = o.optString("industry");
            u.profession = o.optString("profession");
            JSONArray h = o.optJSONArray("history");
            for (int k = 0; h != null && k < h.length(); k++) {
                u.history.add(h.getString(k));
            }
            if (!o.optString("columns").isEmpty()) {
                u.columns = new ArrayList<String>(Arrays.asList(o.optString("columns").split(",")));
            }
            JSONObject libs = o.optJSONObject("libs");
            if (libs != null) {
                for (String lib : keys(libs)) {
                    LinkedHashMap<Integer, String> m = new LinkedHashMap<Integer, String>();
                    JSONArray l = libs.getJSONArray(lib);
                    for (int k = 0; k < l.length(); k++) {
                        m.put(l.getJSONArray(k).getInt(0), l.getJSONArray(k).optString(1, "0"));
                    }
                    u.libs.put(lib, m);
                }
            }
            JSONArray fs = o.optJSONArray("folders");
            for (int k = 0; fs != null && k < fs.length(); k++) {
                JSONObject fo = fs.getJSONObject(k);
                Folder f = new Folder();
                f.id = fo.getString("id");
                f.userId = u.userId;
                f.name = fo.optString("folderName");
                f.created = now();
                JSONArray pns = fo.optJSONArray("pns");
                for (int m = 0; pns != null && m < pns.length(); m++) {
                    f.pns.add(pns.getString(m));
                }
                folders.put(f.id, f);
            }
            users.put(u.userId, u);
        }
        a = d.optJSONArray("comments");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Comment c = new Comment();
            c.id = o.getString("id");
            c.pn = o.optString("pn");
            c.userId = o.optString("userId");
            c.content = o.optString("content");
            c.time = o.optString("time");
            JSONArray l = o.optJSONArray("likes");
            for (int k = 0; l != null && k < l.length(); k++) {
                c.likes.add(l.getString(k));
            }
            comments.put(c.id, c);
        }
        a = d.optJSONArray("columns");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Column c = new Column();
            c.id = o.getString("id");
            c.name = o.optString("columnsName");
            c.type = o.optString("type", "0");
            c.follow = o.optBoolean("follow");
            columns.add(c);
        }
        a = d.optJSONArray("consults");
        for (int i = 0; a != null && i < a.length(); i++) {
            consults.add(new Consult(a.getJSONObject(i)));
        }
        a = d.optJSONArray("consultComments");
        for (int i = 0; a != null && i < a.length(); i++) {
            consultComments.add(a.getJSONObject(i));
        }
    }

    static Data load() throws IOException {
        File f = new File("stubs/server/data.json");
        if (!f.isFile() && System.getProperty("stubserver.data") != null) {
            f = new File(System.getProperty("stubserver.data"));
        }
        if (!f.isFile()) {
            throw new IOException("data.json not found (cwd stubs/server/data.json or -Dstubserver.data)");
        }
        try {
            return new Data(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad data.json: " + e.getMessage(), e);
        }
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<String>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** Scheme-less URL on this server, e.g. 127.0.0.1:8123/appcustom/files/x.png. */
    String url(String pathAfterPrefix) {
        return host + "/appcustom/" + pathAfterPrefix;
    }

    String avatarUrl(User u) {
        return u.headUri != null ? u.headUri : url("files/avatar/" + u.userId + ".png");
    }

    Patent patent(String pn) {
        return pn == null ? null : byPn.get(pn.trim().toUpperCase(Locale.ROOT));
    }

    User userByName(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    // ---- authentication -------------------------------------------------------------------

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.userId);
        return t;
    }

    /** A user for a plain token or a TripleDesCipher secretKey holding 13 timestamp digits + token. */
    User findUser(String v) {
        if (v == null || v.isEmpty()) {
            return null;
        }
        String id = tokens.get(v);
        if (id == null) {
            String plain = desDecrypt(v);
            if (plain != null && plain.length() > 13) {
                id = tokens.get(plain.substring(13));
            }
        }
        return id == null ? null : users.get(id);
    }

    private static SecretKeySpec desKey() {
        return new SecretKeySpec(System.getProperty("secret.key", DEFAULT_DES_KEY).getBytes(StandardCharsets.UTF_8), "DESede");
    }

    static String desEncrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, desKey());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    static String desDecrypt(String b64) {
        try {
            // a '+' sent unencoded in a query string arrives as a space
            byte[] raw = Base64.getDecoder().decode(b64.replace(' ', '+'));
            if (raw.length == 0 || raw.length % 8 != 0) {
                return null;
            }
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, desKey());
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
