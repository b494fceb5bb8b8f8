// Part of the stand-in for the app's backend (see StubServer): the news routes.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/** News ("资讯"): columns the user follows and their order, articles, carousel, favourites, comments, article pages. */
final class NewsApi {
    private NewsApi() {
    }

    static void register(Map<String, StubServer.Handler> m, final Data d) {
        m.put("api/columns/findAll", r -> {
            List<String> followed = followed(d, r.user());
            List<Object> f = new ArrayList<Object>(), un = new ArrayList<Object>();
            for (String id : followed) f.add(column(column(d, id), true));
            for (Data.Column c : d.columns) {
                if (!followed.contains(c.id)) un.add(column(c, false));
            }
            return Json.ok("", Json.obj("followedColumns", f, "unFollowedColumns", un));
        });
        m.put("api/columns/add.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            if (column(d, r.p("columnsId")) == null) return Json.fail("栏目不存在");
            List<String> f = followed(d, u);
            if (f.contains(r.p("columnsId"))) return Json.fail("已订阅该栏目");
            f.add(r.p("columnsId"));
            u.columns = f;
            return Json.ok("添加成功", null);
        });
        m.put("api/columns/delete.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            List<String> f = followed(d, u);
            if (!f.remove(r.p("columnsId"))) return Json.fail("未订阅该栏目");
            u.columns = f;
            return Json.ok("删除成功", null);
        });
        m.put("api/columns/order.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            LinkedHashSet<String> ids = new LinkedHashSet<String>(PatentApi.split(r.p("columns")));
            for (String id : ids) {
                if (column(d, id) == null) return Json.fail("栏目不存在: " + id);
            }
            u.columns = new ArrayList<String>(ids);
            return Json.ok("排序成功", null);
        });
        m.put("api/consult/findAll", r -> consults(d, r, "consult"));
        m.put("api/consultSyn/findAll", r -> consults(d, r, "consultSyn"));
        m.put("api/consult/findCarousel.json", r -> {
            List<Object> out = new ArrayList<Object>();
            for (Data.Consult c : sorted(d)) {
                if (c.j.optBoolean("carousel") && (r.p("columns_id").isEmpty() || c.columnsId.equals(r.p("columns_id")))) {
                    out.add(item(d, c));
                }
            }
            return Json.ok("", out);
        });
        m.put("api/consult/isFavorite.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Consult c = consult(d, r.p("consultId"));
            return c == null ? Json.fail("资讯不存在") : Json.ok("", u.newsFavorites.contains(c.id));
        });
        m.put("api/consult/collectConsult.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Consult c = consult(d, r.p("consultId"));
            if (c == null) return Json.fail("资讯不存在");
            return u.newsFavorites.add(c.id) ? Json.ok("收藏成功", null) : Json.fail("已经收藏过了");
        });
        m.put("api/consult/cancelFavorite.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Consult c = consult(d, r.p("consultId"));
            if (c == null) return Json.fail("资讯不存在");
            return u.newsFavorites.remove(c.id) ? Json.ok("取消收藏成功", null) : Json.fail("尚未收藏");
        });
        m.put("api/consult/findCollected.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            List<String> ids = new ArrayList<String>(u.newsFavorites);
            Collections.reverse(ids);
            List<Object> out = new ArrayList<Object>();
            for (String id : ids) out.add(item(d, consult(d, id)));
            return Json.ok("", out);
        });
        m.put("api/comment/add.json", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            Data.Consult c = consult(d, r.p("consultId"));
            if (c == null) return Json.fail("资讯不存在");
            if (r.p("comment").isEmpty() || r.p("comment").length() > 500) return Json.fail("评论内容应为1到500个字符");
            d.consultComments.add(Json.obj("consultId", c.id, "userId", u.userId, "content", r.p("comment"), "time", Data.now()));
            return Json.ok("评论成功", null);
        });
    }

    static Data.Column column(Data d, String id) {
        for (Data.Column c : d.columns) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    static JSONObject column(Data.Column c, boolean followed) {
        return Json.obj("id", c.id, "columnsName", c.name, "type", c.type, "followed", followed);
    }

    /** The user's followed column ids in order (a copy); the default set for guests and new users. */
    static List<String> followed(Data d, Data.User u) {
        List<String> out = new ArrayList<String>();
        if (u != null && u.columns != null) {
            for (String id : u.columns) {
                if (column(d, id) != null) out.add(id);
            }
            return out;
        }
        for (Data.Column c : d.columns) {
            if (c.follow) out.add(c.id);
        }
        return out;
    }

    static Data.Consult consult(Data d, String id) {
        for (Data.Consult c : d.consults) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    static List<Data.Consult> sorted(Data d) {
        List<Data.Consult> out = new ArrayList<Data.Consult>(d.consults);
        Collections.sort(out, new Comparator<Data.Consult>() {
            public int compare(Data.Consult a, Data.Consult b) {
                return Long.compare(b.j.optLong("time"), a.j.optLong("time"));
            }
        });
        return out;
    }

    /** One page (pageNumber 1-based) of a column's articles of one source, newest first. */
    static JSONObject consults(Data d, Req r, String typeStr) {
        List<Data.Consult> all = new ArrayList<Data.Consult>();
        for (Data.Consult c : sorted(d)) {
            if (c.typeStr.equals(typeStr) && (r.p("columns_id").isEmpty() || c.columnsId.equals(r.p("columns_id")))) all.add(c);
        }
        int size = Math.max(1, r.intParam("pageSize", 10)), page = Math.max(1, r.intParam("pageNumber", 1));
        List<Object> out = new ArrayList<Object>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(item(d, all.get(i)));
        JSONObject o = Json.ok("", out);
        Json.put(o, "total", all.size());
        return o;
    }

    static JSONObject item(Data d, Data.Consult c) {
        Data.Column col = column(d, c.columnsId);
        String image = d.url("files/news/" + c.id + ".png"), top = d.url("files/news/" + c.id + "_top.png"), page = d.url("news/" + c.id + ".html");
        return Json.obj("id", c.id, "title", c.j.optString("title"), "image", image, "topImage", top, "homeImage", image,
                "time", String.valueOf(c.j.optLong("time")), "type", c.j.optInt("type", 1), "clickNum", String.valueOf(c.clickNum),
                "contentUrl", page, "shareUri", page, "label", c.j.optString("label"), "typeStr", c.typeStr,
                "pageName", col == null ? "" : col.name, "columnsId", c.columnsId, "commentNum", comments(d, c.id).size(),
                "clicknum", String.valueOf(c.clickNum), "topimage", top, "homeimage", image);
    }

    static List<JSONObject> comments(Data d, String consultId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : d.consultComments) {
            if (o.optString("consultId").equals(consultId)) out.add(0, o);
        }
        return out;
    }

    /** The article page: counts a click and shows the text and comments. */
    static StubServer.Resp page(Data d, String id) {
        Data.Consult c = consult(d, id);
        if (c == null) return null;
        c.clickNum++;
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(c.j.optLong("time"))))
                .append(" · 阅读 ").append(c.clickNum).append("</p><img src=\"/appcustom/files/news/").append(c.id)
                .append("_top.png\" width=\"100%\"><p>").append(StubServer.esc(c.j.optString("content"))).append("</p><h3>评论</h3><ul>");
        for (JSONObject o : comments(d, c.id)) {
            Data.User u = d.users.get(o.optString("userId"));
            sb.append("<li><b>").append(StubServer.esc(u == null ? "" : u.displayName())).append("</b> ")
                    .append(StubServer.esc(o.optString("time"))).append("<br>").append(StubServer.esc(o.optString("content"))).append("</li>");
        }
        return StubServer.Resp.html(c.j.optString("title"), sb.append("</ul>").toString());
    }
}
