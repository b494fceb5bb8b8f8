// Part of the stand-in for the app's backend (see StubServer): the patent search, detail, comment and collection routes.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** Patent routes: search, facets, history, detail, pictures, PDF, favourites, comments, mark, inspiration. */
final class PatentApi {
    private PatentApi() {
    }

    private static final Map<String, byte[]> PDFS = new ConcurrentHashMap<String, byte[]>();

    static void register(Map<String, StubServer.Handler> m, final Data d) {
        m.put("api/search/search.json", r -> {
            Data.User u = r.user();
            String kw = r.p("keyWord");
            boolean libraryTab = r.params.containsKey("searchType") && r.p("searchType").isEmpty();
            List<Data.Patent> list = select(d, kw, r.p("fieldType"), r.p("filterQuery"), libraryTab);
            sort(list, r.p("sortField"), r.p("sortType", "desc"), Query.words(kw));
            int size = Math.max(1, r.intParam("pageSize", 20)), page = Math.max(0, r.intParam("pageNumber", 0));
            if (u != null && !kw.isEmpty() && page == 0 && !libraryTab) {
                u.history.remove(kw);
                u.history.addFirst(kw);
                while (u.history.size() > 20) u.history.removeLast();
            }
            int from = Math.min(list.size(), page * size);
            return Json.ok("", items(d, list.subList(from, Math.min(list.size(), from + size)), u, list.size()));
        });
        m.put("api/search/getFacets.json", r -> {
            // the library tab asks with a node id and fieldType "all", as the results screen may ask with a keyword
            List<Data.Patent> list = select(d, r.p("keyWord"), r.p("fieldType"), r.p("filterQuery"), true);
            return Json.ok("", Query.facets(list, r.p("field", "PNC"), r.intParam("count", 10)));
        });
        m.put("api/search/findTop5SerchHis.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            return Json.ok("", new ArrayList<String>(u.history.subList(0, Math.min(5, u.history.size()))));
        });
        m.put("api/search/cleanUp.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            u.history.clear();
            return Json.ok("清除成功", null);
        });
        m.put("api/search/showdetail.json", r -> {
            Data.Patent p = d.patent(r.p("pn"));
            if (p == null) return Json.failData("专利不存在");
            List<Object> one = new ArrayList<Object>();
            one.add(detail(d, p, r.user()));
            return Json.ok("", one);
        });
        m.put("api/search/getAllPicNew.json", r -> {
            Data.Patent p = d.patent(r.p("pn"));
            if (p == null) return Json.failData("专利不存在");
            List<Object> pics = new ArrayList<Object>();
            for (String url : pictures(d, p)) {
                pics.add(Json.obj("bigPicUrl", url, "smallPicUrl", url, "imageName", "图" + (pics.size() + 1)));
            }
            return Json.ok("", pics);
        });
        m.put("api/search/sendPdf.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Patent p = d.patent(r.p("pn"));
            if (p == null) return Json.fail("专利不存在");
            if (!r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.fail("邮箱格式不正确");
            d.sentPdfs.add(Json.obj("userId", u.userId, "pn", p.pn, "email", r.p("email"), "time", Data.now()));
            return Json.ok("发送成功", null);
        });
        // ---- favourites --------------------------------------------------------------------
        m.put("folder/query.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            List<Object> out = new ArrayList<Object>();
            for (Data.Folder f : d.folders.values()) {
                if (f.userId.equals(u.userId)) {
                    out.add(Json.obj("folder", Json.obj("id", f.id, "folderName", f.name, "userId", f.userId, "createTime", f.created),
                            "collectSize", String.valueOf(f.pns.size())));
                }
            }
            return Json.ok("", out);
        });
        m.put("folder/save.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            String name = r.p("folderName");
            if (name.isEmpty() || name.length() > 30) return Json.fail("收藏夹名称应为1到30个字符");
            for (Data.Folder f : d.folders.values()) {
                if (f.userId.equals(u.userId) && f.name.equals(name)) return Json.fail("收藏夹已存在");
            }
            Data.Folder f = newFolder(d, u, name);
            return Json.ok("保存成功", Json.obj("id", f.id, "folderName", f.name));
        });
        m.put("folder/delete.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            List<String> ids = split(r.p("folderIds", r.p("folderId")));
            if (ids.isEmpty()) return Json.fail("请选择收藏夹");
            for (String id : ids) {
                Data.Folder f = d.folders.get(id);
                if (f == null || !f.userId.equals(u.userId)) return Json.fail("收藏夹不存在");
            }
            for (String id : ids) d.folders.remove(id);
            return Json.ok("删除成功", null);
        });
        m.put("api/search/collect.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Patent p = d.patent(r.p("pn"));
            if (p == null) return Json.fail("专利不存在");
            Data.Folder f = d.folders.get(r.p("folderId"));
            if (!r.p("folderId").isEmpty() && (f == null || !f.userId.equals(u.userId))) return Json.fail("收藏夹不存在");
            if (f == null) {
                for (Data.Folder x : d.folders.values()) {
                    if (x.userId.equals(u.userId)) {
                        f = x;
                        break;
                    }
                }
                if (f == null) f = newFolder(d, u, "默认收藏夹");
            }
            if (f.pns.contains(p.pn)) return Json.ok("已收藏", null);
            f.pns.add(0, p.pn);
            return Json.ok("收藏成功", null);
        });
        m.put("api/user/collect.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            List<String> ids = split(r.p("folderId", r.p("folderIds")));
            if (ids.isEmpty()) return Json.obj("success", false, "errorType", "2", "code", "2", "message", "请选择收藏夹");
            Set<String> pns = new LinkedHashSet<String>();
            for (String id : ids) {
                Data.Folder f = d.folders.get(id);
                if (f == null || !f.userId.equals(u.userId)) {
                    return Json.obj("success", false, "errorType", "2", "code", "2", "message", "收藏夹不存在");
                }
                pns.addAll(f.pns);
            }
            List<Data.Patent> list = new ArrayList<Data.Patent>();
            for (String pn : pns) {
                if (d.patent(pn) != null) list.add(d.patent(pn));
            }
            return Json.ok("", items(d, list, u, list.size()));
        });
        m.put("collect/delete.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Patent p = d.patent(r.p("pn"));
            if (p == null) return Json.fail("专利不存在");
            for (Data.Folder f : d.folders.values()) {
                if (f.userId.equals(u.userId) && (r.p("folderId").isEmpty() || f.id.equals(r.p("folderId")))) {
                    f.pns.remove(p.pn);
                }
            }
            return Json.ok("取消收藏成功", null);
        });
        // ---- comments ----------------------------------------------------------------------
        m.put("api/comment/find.json", r -> {
            Data.User u = r.user();
            List<Object> out = new ArrayList<Object>();
            for (Data.Comment c : comments(d, r.p("pn"))) {
                Data.User a = d.users.get(c.userId);
                out.add(Json.obj("id", c.id, "pn", c.pn, "userId", c.userId, "userName", a == null ? "" : a.displayName(),
                        "userHeader", a == null ? "" : d.avatarUrl(a), "comments", c.content, "showDate", c.time,
                        "num", String.valueOf(c.likes.size()), "flag", u != null && c.likes.contains(u.userId),
                        "deleteFlag", u != null && u.userId.equals(c.userId)));
            }
            return Json.ok("", out);
        });
        m.put("api/comment/save.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Patent p = d.patent(r.p("pn"));
            if (p == null) return Json.fail("专利不存在");
            String text = r.p("comment");
            if (text.isEmpty() || text.length() > 500) return Json.fail("评论内容应为1到500个字符");
            Data.Comment c = new Data.Comment();
            c.id = d.newId();
            c.pn = p.pn;
            c.userId = u.userId;
            c.content = text;
            c.time = Data.now();
            d.comments.put(c.id, c);
            return Json.ok("评论成功", Json.obj("id", c.id));
        });
        m.put("api/comment/delete.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Comment c = d.comments.get(r.p("commentId"));
            if (c == null) return Json.fail("评论不存在");
            if (!c.userId.equals(u.userId)) return Json.fail("只能删除自己的评论");
            d.comments.remove(c.id);
            return Json.ok("删除成功", null);
        });
        m.put("api/comment/upSave.json", r -> like(d, r, true));
        m.put("api/comment/cancel.json", r -> like(d, r, false));
        // ---- creativity mark and inspiration -----------------------------------------------
        m.put("api/mark/mark.json", r -> {
            String text = r.p("industry") + " " + r.p("problem") + " " + r.p("means");
            if (text.trim().isEmpty()) return Json.fail("请输入内容");
            List<Data.Patent> list = ranked(d, text, Query.ALL, r.intParam("count", 10));
            double best = list.isEmpty() ? 0 : Query.similarity(text, list.get(0));
            JSONObject o = Json.ok("", similarItems(d, list, r.user(), text));
            Json.put(o, "mark", String.valueOf(Math.round(100 * (1 - best)))); // creativity score 0..100
            return o;
        });
        m.put("api/inspiration/inspiration.json", r -> {
            String text = r.p("sentence");
            if (text.isEmpty()) return Json.fail("请输入内容");
            List<Data.Patent> list = ranked(d, text, Query.parse(r.p("filterQuery")), r.intParam("count", 100));
            if (!r.p("sortField").isEmpty()) sort(list, r.p("sortField"), r.p("sortType", "desc"), null);
            return Json.ok("", similarItems(d, list, r.user(), text));
        });
    }

    // ---- helpers -------------------------------------------------------------------------

    /** Patents matching a keyword (plain text, a field=value expression or, for library calls, a node id) and a filter. */
    static List<Data.Patent> select(Data d, String kw, String fieldType, String filter, boolean nodeIds) {
        Query.Cond k = keywordCond(d, kw, fieldType, nodeIds), f = Query.parse(filter);
        List<Data.Patent> out = new ArrayList<Data.Patent>();
        for (Data.Patent p : d.patents) {
            if (k.test(p) && f.test(p)) out.add(p);
        }
        return out;
    }

    static Query.Cond keywordCond(Data d, String kw, String fieldType, boolean nodeIds) {
        String ft = fieldType == null ? "" : fieldType.trim();
        Data.Node node = nodeIds && kw.matches("\\d{1,9}") && (ft.isEmpty() || ft.equalsIgnoreCase("all")) ? LibraryApi.node(d, kw) : null;
        if (node != null) {
            return Query.parse(node.formula);
        }
        return kw.contains("=") ? Query.parse(kw) : Query.keyword(kw, ft);
    }

    /** sortField VL (value), PD (publication date) or "" (relevance); sortType desc or asc. */
    static void sort(List<Data.Patent> list, String field, String type, final List<String> words) {
        final String f = field.toUpperCase(java.util.Locale.ROOT);
        final Map<Data.Patent, Double> score = new HashMap<Data.Patent, Double>();
        if (words != null) {
            for (Data.Patent p : list) score.put(p, Query.score(p, words));
        }
        Comparator<Data.Patent> c = new Comparator<Data.Patent>() {
            public int compare(Data.Patent a, Data.Patent b) {
                int r = 0;
                if (f.equals("VL")) r = Integer.compare(a.vl, b.vl);
                else if (!f.equals("PD") && words != null) r = Double.compare(score.get(a), score.get(b));
                return r != 0 ? r : a.pd.compareTo(b.pd) != 0 ? a.pd.compareTo(b.pd) : b.pn.compareTo(a.pn);
            }
        };
        Collections.sort(list, "asc".equalsIgnoreCase(type) ? c : Collections.reverseOrder(c));
    }

    static List<Data.Patent> ranked(Data d, final String text, Query.Cond filter, int count) {
        final Map<Data.Patent, Double> sim = new HashMap<Data.Patent, Double>();
        for (Data.Patent p : d.patents) {
            double s = Query.similarity(text, p);
            if (s > 0 && filter.test(p)) sim.put(p, s);
        }
        List<Data.Patent> list = new ArrayList<Data.Patent>(sim.keySet());
        Collections.sort(list, new Comparator<Data.Patent>() {
            public int compare(Data.Patent a, Data.Patent b) {
                int c = Double.compare(sim.get(b), sim.get(a));
                return c != 0 ? c : b.pd.compareTo(a.pd);
            }
        });
        return list.subList(0, Math.min(list.size(), Math.max(1, count)));
    }

    static List<Object> similarItems(Data d, List<Data.Patent> list, Data.User u, String text) {
        List<Object> out = items(d, list, u, list.size());
        for (int i = 0; i < list.size(); i++) {
            Json.put((JSONObject) out.get(i), "similarity", Query.similarity(text, list.get(i)));
        }
        return out;
    }

    static List<Object> items(Data d, List<Data.Patent> list, Data.User u, int total) {
        List<Object> out = new ArrayList<Object>();
        for (Data.Patent p : list) out.add(item(d, p, u, total));
        return out;
    }

    /** One list row (PatentPage item). */
    static JSONObject item(Data d, Data.Patent p, Data.User u, int total) {
        List<String> pics = pictures(d, p);
        JSONArray pnc = new JSONArray();
        pnc.put(p.cc);
        return Json.obj("searchFlag", 0, "pn", p.pn, "an", p.s("an"), "tio", p.s("tio"), "vlstar", String.valueOf(p.vl),
                "pd", p.pd, "pdy", p.pd.length() >= 4 ? p.pd.substring(0, 4) : "", "ad", p.ad, "ap_or", p.s("ap"), "in", p.s("in"),
                "ipc", p.s("ipc"), "status", p.status, "tags", p.tags(), "pnc", pnc, "image", pics.isEmpty() ? "" : pics.get(0),
                "multigraphPaths", pics, "pdfUrl", d.url("files/pdf/" + p.pn + ".pdf"), "pdfSize", pdf(p).length,
                "favorited", favorited(d, p, u), "totalCount", total);
    }

    /** The list row plus everything the detail tabs read. */
    static JSONObject detail(Data d, Data.Patent p, Data.User u) {
        JSONObject o = item(d, p, u, 1);
        StringBuilder lgd = new StringBuilder(), lg = new StringBuilder();
        JSONArray legal = p.j.optJSONArray("legal");
        for (int i = 0; legal != null && i < legal.length(); i++) {
            lgd.append(i > 0 ? "; " : "").append(legal.optJSONArray(i).optString(0));
            lg.append(i > 0 ? "; " : "").append(legal.optJSONArray(i).optString(1));
        }
        String[] keys = {"abo", "abo", "pr", "pr", "ap_oradd", "apadd", "agc", "agc", "at", "at", "ex", "ex", "lor", "lor", "lee", "lee",
            "tiCn", "tiCn", "abCn", "abCn", "province", "prov", "city", "city", "gd", "gd", "cf", "family"};
        for (int i = 0; i < keys.length; i += 2) Json.put(o, keys[i], p.s(keys[i + 1]));
        Json.put(o, "claimMap", Json.obj("claimCn", p.s("claimCn"), "claimEn", p.s("claimEn"), "claimOri", p.s("claimOri")));
        Json.put(o, "desMap", Json.obj("summaryCn", p.s("desCn"), "summaryEn", p.s("desEn"), "summaryOri", p.s("desOri")));
        Json.put(o, "lgd", lgd.toString());
        Json.put(o, "lg", lg.toString());
        return o;
    }

    static List<String> pictures(Data d, Data.Patent p) {
        List<String> out = new ArrayList<String>();
        for (int i = 1; i <= p.pics; i++) out.add(d.url("files/img/" + p.pn + "/" + i + ".png"));
        return out;
    }

    static boolean favorited(Data d, Data.Patent p, Data.User u) {
        if (u == null) return false;
        for (Data.Folder f : d.folders.values()) {
            if (f.userId.equals(u.userId) && f.pns.contains(p.pn)) return true;
        }
        return false;
    }

    static Data.Folder newFolder(Data d, Data.User u, String name) {
        Data.Folder f = new Data.Folder();
        f.id = d.newId();
        f.userId = u.userId;
        f.name = name;
        f.created = Data.now();
        d.folders.put(f.id, f);
        return f;
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    /** Comments on a patent, newest first. */
    static List<Data.Comment> comments(Data d, String pn) {
        List<Data.Comment> out = new ArrayList<Data.Comment>();
        for (Data.Comment c : d.comments.values()) {
            if (c.pn.equalsIgnoreCase(pn.trim())) out.add(0, c);
        }
        return out;
    }

    private static JSONObject like(Data d, Req r, boolean like) {
        Data.User u = r.user();
        if (u == null) return Json.expired();
        Data.Comment c = d.comments.get(r.p("commentId"));
        if (c == null) return Json.fail("评论不存在");
        if (like ? !c.likes.add(u.userId) : !c.likes.remove(u.userId)) {
            return Json.fail(like ? "已经点过赞了" : "尚未点赞");
        }
        return Json.ok(like ? "点赞成功" : "已取消点赞", Json.obj("num", String.valueOf(c.likes.size())));
    }

    /** A one-page PDF naming the patent (ASCII text only; standard fonts carry no CJK glyphs). */
    static byte[] pdf(Data.Patent p) {
        byte[] cached = PDFS.get(p.pn);
        if (cached != null) return cached;
        String[] lines = {p.pn, "Application: " + p.s("an"), "Filed: " + p.ad + "  Published: " + p.pd, "IPC: " + p.s("ipc"),
            "Title: " + p.s("tio"), "Applicant: " + p.s("ap"), "Status: " + (p.status.equals("有效") ? "valid" : p.status.equals("审中") ? "pending" : "invalid")};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 60 780 Td 16 TL\n");
        for (String l : lines) {
            String a = l.replaceAll("[^\\x20-\\x7E]", "").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(a.trim().endsWith(":") ? a + " -" : a).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] b = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        PDFS.put(p.pn, b);
        return b;
    }
}
