// Part of the stand-in for the app's backend (see StubServer): the project-library routes.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Project libraries ("四合一库", libFlag 0 自有专利, 1 技术领域, 2 竞争对手, 3 外协单位): the node tree,
 * each user's chosen nodes with unread flags, and patents / facets of nodes.
 */
final class LibraryApi {
    private LibraryApi() {
    }

    static void register(Map<String, StubServer.Handler> m, final Data d) {
        m.put("app/tree/findTreeBase_gslc.json", r -> Json.ok("", tree(d, r.p("libFlag", "0"))));
        m.put("app/data/findAllDataByUserId_gslc.json", r -> chosen(d, r, r.p("libFlag", "0")));
        m.put("app/data/saveBase_gslc.json", r -> save(d, r, r.p("libFlag", "0")));
        m.put("app/tsUserLibinfo/updateReadFlag", r -> {
            Data.User u = r.user();
            if (u == null) return Json.expired();
            boolean found = false;
            for (LinkedHashMap<Integer, String> lib : u.libs.values()) {
                for (Map.Entry<Integer, String> e : lib.entrySet()) {
                    if (String.valueOf(e.getKey()).equals(r.p("libid"))) {
                        e.setValue("0");
                        found = true;
                    }
                }
            }
            return found ? Json.ok("更新成功", null) : Json.fail("节点不存在");
        });
        m.put("app/tree/findDataOplibAporAndPNC.json", r -> {
            List<Data.Patent> list = nodePatents(d, r.p("ids"), r.p("queryStr"));
            String field = r.p("field");
            if (field.isEmpty()) {
                boolean own = true; // own-patent nodes list inventors, others applicants
                for (String id : PatentApi.split(r.p("ids"))) {
                    Data.Node n = node(d, id);
                    own &= n != null && n.lib == 0;
                }
                field = "pnc".equalsIgnoreCase(r.p("flag")) ? "PNC" : own ? "INTT" : "APTT";
            }
            return Json.ok("", Query.facets(list, field, r.intParam("count", "PNC".equals(field) ? 120 : 10)));
        });
    }

    static Data.Node node(Data d, String id) {
        try {
            return d.nodes.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Tree nodes of one library: id and pid are numbers, pid 0 = root. */
    static List<Object> tree(Data d, String lib) {
        List<Object> out = new ArrayList<Object>();
        for (Data.Node n : d.nodes.values()) {
            if (String.valueOf(n.lib).equals(lib)) {
                out.add(Json.obj("id", n.id, "pid", n.pid, "name", n.name, "libFlag", String.valueOf(n.lib), "formula", n.formula));
            }
        }
        return out;
    }

    /** data.base = the user's chosen nodes (readFlag "1" = unread), data.option = the library's other nodes. */
    static JSONObject chosen(Data d, Req r, String lib) {
        Data.User u = r.user();
        if (u == null) return Json.expired();
        List<Object> base = new ArrayList<Object>(), option = new ArrayList<Object>();
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<String, LinkedHashMap<Integer, String>> e : u.libs.entrySet()) {
            if (!e.getKey().equals(lib)) continue;
            for (Map.Entry<Integer, String> n : e.getValue().entrySet()) {
                Data.Node node = d.nodes.get(n.getKey());
                if (node == null) continue;
                ids.add(node.id);
                base.add(Json.obj("id", String.valueOf(node.id), "name", node.name, "readFlag", n.getValue(), "formula", node.formula,
                        "category", node.formula, "code", String.valueOf(node.id), "pid", node.pid, "firstLevel", node.pid == 0 && d.nodes.values().stream().anyMatch(c -> c.pid == node.id),
                        "libFlag", e.getKey(), "total", PatentApi.select(d, node.formula, "", "", false).size()));
            }
        }
        for (Data.Node n : d.nodes.values()) {
            if (String.valueOf(n.lib).equals(lib) && !ids.contains(n.id)) {
                option.add(Json.obj("id", String.valueOf(n.id), "name", n.name, "pid", n.pid));
            }
        }
        return Json.ok("", Json.obj("base", base, "option", option));
    }

    /** Replaces the user's chosen set for a library; nodes new to the set start unread. */
    static JSONObject save(Data d, Req r, String lib) {
        Data.User u = r.user();
        if (u == null) return Json.expired();
        LinkedHashMap<Integer, String> old = u.libs.get(lib);
        LinkedHashMap<Integer, String> now = new LinkedHashMap<Integer, String>();
        for (String id : PatentApi.split(r.p("ids"))) {
            Data.Node n = node(d, id);
            if (n == null || !String.valueOf(n.lib).equals(lib)) return Json.fail("节点不存在: " + id);
            now.put(n.id, old != null && old.containsKey(n.id) ? old.get(n.id) : "1");
        }
        u.libs.put(lib, now);
        return Json.ok("保存成功", null);
    }

    /** Patents of any of the given nodes (comma list), filtered by queryStr. */
    static List<Data.Patent> nodePatents(Data d, String ids, String queryStr) {
        final List<Query.Cond> conds = new ArrayList<Query.Cond>();
        for (String id : PatentApi.split(ids)) {
            Data.Node n = node(d, id);
            if (n != null) conds.add(Query.parse(n.formula));
        }
        Query.Cond f = Query.parse(queryStr);
        List<Data.Patent> out = new ArrayList<Data.Patent>();
        for (Data.Patent p : d.patents) {
            boolean any = false;
            for (Query.Cond c : conds) any |= c.test(p);
            if (any && f.test(p)) out.add(p);
        }
        return out;
    }
}
