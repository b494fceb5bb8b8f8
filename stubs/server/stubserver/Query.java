// Part of the stand-in for the app's backend (see StubServer): the search filter language, keyword matching, facets and similarity.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The search language the app builds: atoms {@code field=value} (spaces around '=' allowed),
 * {@code ad=[20080101 to 20201231]}, joined with and / or / not and parentheses, e.g.
 * {@code ((status=有效) or (status=审中)) and ((pn = US) or ((pn=cn) and (pt =1)))}.
 * An atom without '=' is a plain text match over all text fields.
 */
final class Query {
    interface Cond {
        boolean test(Data.Patent p);
    }

    static final Cond ALL = new Cond() {
        public boolean test(Data.Patent p) {
            return true;
        }
    };

    private final String s;
    private int i;

    private Query(String s) {
        this.s = s;
    }

    /** Parses a filter or formula; "" and the literal "1" mean no condition. */
    static Cond parse(String text) {
        if (text == null || text.trim().isEmpty() || text.trim().equals("1")) {
            return ALL;
        }
        Query q = new Query(text.trim());
        Cond c = q.or();
        q.ws();
        while (q.i < q.s.length()) { // stray text (e.g. an unbalanced ')'): and it in
            q.i++;
            final Cond a = c, b = q.or();
            c = and(a, b);
        }
        return c;
    }

    private Cond or() {
        Cond c = and();
        while (word("or")) {
            final Cond a = c, b = and();
            c = new Cond() {
                public boolean test(Data.Patent p) {
                    return a.test(p) || b.test(p);
                }
            };
        }
        return c;
    }

    private Cond and() {
        Cond c = unary();
        while (word("and")) {
            c = and(c, unary());
        }
        return c;
    }

    private static Cond and(final Cond a, final Cond b) {
        return new Cond() {
            public boolean test(Data.Patent p) {
                return a.test(p) && b.test(p);
            }
        };
    }

    private Cond unary() {
        ws();
        if (word("not")) {
            final Cond c = unary();
            return new Cond() {
                public boolean test(Data.Patent p) {
                    return !c.test(p);
                }
            };
        }
        if (i < s.length() && s.charAt(i) == '(') {
            i++;
            Cond c = or();
            ws();
            if (i < s.length() && s.charAt(i) == ')') {
                i++;
            }
            return c;
        }
        return atom();
    }

    /** Reads up to an unbracketed ')' or a following " and " / " or ". */
    private Cond atom() {
        int start = i, depth = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '[') depth++;
            if (c == ']') depth--;
            if (c == ')' && depth <= 0) break;
            if (depth <= 0 && Character.isWhitespace(c) && (kw(i, "and") || kw(i, "or"))) break;
            i++;
        }
        String a = s.substring(start, i).trim();
        int eq = a.indexOf('=');
        if (a.isEmpty()) {
            return ALL;
        }
        return eq < 0 ? atom("", a) : atom(a.substring(0, eq).trim(), a.substring(eq + 1).trim());
    }

    private boolean kw(int at, String w) {
        int j = at;
        while (j < s.length() && Character.isWhitespace(s.charAt(j))) j++;
        if (!s.regionMatches(true, j, w, 0, w.length())) return false;
        int e = j + w.length();
        return e < s.length() && (Character.isWhitespace(s.charAt(e)) || s.charAt(e) == '(');
    }

    private boolean word(String w) {
        int save = i;
        ws();
        if (s.regionMatches(true, i, w, 0, w.length())) {
            int e = i + w.length();
            if (e >= s.length() || Character.isWhitespace(s.charAt(e)) || s.charAt(e) == '(') {
                i = e;
                return true;
            }
        }
        i = save;
        return false;
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    /** One atom: field (case-insensitive) compared with value. */
    static Cond atom(String field, String value) {
        final String f = field.toLowerCase(Locale.ROOT);
        final String v = value.trim();
        final String lv = v.toLowerCase(Locale.ROOT);
        if (f.endsWith("-flag")) {
            final String flag = f.substring(0, f.length() - 5);
            return new Cond() {
                public boolean test(Data.Patent p) {
                    return p.flags.contains(flag) == !"0".equals(v);
                }
            };
        }
        if (v.startsWith("[") && v.endsWith("]")) { // date range [from to to]
            String[] r = v.substring(1, v.length() - 1).split("(?i)\\s+to\\s+");
            final String lo = digits(r[0], "00000000");
            final String hi = digits(r.length > 1 ? r[1] : "", "99999999");
            return new Cond() {
                public boolean test(Data.Patent p) {
                    String d = dateField(p, f);
                    return !d.isEmpty() && d.compareTo(lo) >= 0 && d.compareTo(hi) <= 0;
                }
            };
        }
        return new Cond() {
            public boolean test(Data.Patent p) {
                return matches(p, f, lv);
            }
        };
    }

    private static String dateField(Data.Patent p, String f) {
        return f.equals("ad") ? p.ad : f.equals("gd") ? p.s("gd") : p.pd;
    }

    private static String digits(String s, String def) {
        String d = s.replaceAll("[^0-9]", "");
        if (d.isEmpty()) return def;
        return d.length() >= 8 ? d.substring(0, 8) : (d + def).substring(0, 8);
    }

    /** Does patent p match lower-cased value v in field f ("" / all = any text field)? */
    static boolean matches(Data.Patent p, String f, String v) {
        if (v.isEmpty()) return true;
        if (f.equals("status")) {
            String st = v.equals("失效") ? "无效" : v;
            return p.status.equals(st) || p.tags().contains(v);
        }
        if (f.equals("pn")) {
            String pn = p.pn.toLowerCase(Locale.ROOT);
            return v.length() <= 2 ? pn.startsWith(v) : pn.contains(v.replace(" ", ""));
        }
        if (f.equals("pnc") || f.equals("country") || f.equals("pc")) return p.cc.equalsIgnoreCase(v);
        if (f.equals("pt")) return String.valueOf(p.pt).equals(v);
        if (f.equals("ad") || f.equals("pd") || f.equals("gd")) return dateField(p, f).startsWith(v.replaceAll("[^0-9]", ""));
        if (f.equals("ri-type")) return p.ri.equalsIgnoreCase(v);
        if (f.equals("class") || f.equals("ipc") || f.equals("ic")) {
            String w = v.replace(" ", "").toUpperCase(Locale.ROOT);
            for (String c : p.names("ipc")) {
                if (c.replace(" ", "").toUpperCase(Locale.ROOT).startsWith(w)) return true;
            }
            return false;
        }
        if (f.equals("vl") || f.equals("vlstar")) return String.valueOf(p.vl).equals(v);
        return text(p, f).toLowerCase(Locale.ROOT).contains(v);
    }

    /** The text searched for a field type; unknown or empty types search every text field. */
    static String text(Data.Patent p, String f) {
        switch (f) {
            case "ti": return p.s("tio") + " " + p.s("tiCn");
            case "ab": return p.s("abo") + " " + p.s("abCn");
            case "tiab": return p.s("tio") + " " + p.s("tiCn") + " " + p.s("abo") + " " + p.s("abCn");
            case "ap": case "apor": case "ap_or": return p.s("ap");
            case "in": return p.s("in");
            case "lor": return p.s("lor");
            case "lee": return p.s("lee");
            case "at": return p.s("at");
            case "agc": return p.s("agc");
            case "ex": return p.s("ex");
            case "ap-province": case "province": return p.s("prov");
            case "city": return p.s("city");
            case "an": return p.s("an");
            case "cl": case "claim": case "claims": return p.s("claimOri") + " " + p.s("claimEn") + " " + p.s("claimCn");
            case "des": case "desc": return p.s("desOri") + " " + p.s("desEn") + " " + p.s("desCn");
            default:
                return p.pn + " " + p.s("an") + " " + text(p, "tiab") + " " + p.s("ap") + " " + p.s("in") + " " + p.s("ipc")
                        + " " + p.s("agc") + " " + p.s("at") + " " + p.s("lor") + " " + p.s("lee") + " " + p.s("prov") + " "
                        + p.s("city") + " " + text(p, "cl") + " " + text(p, "des");
        }
    }

    /** Plain keyword: every whitespace-separated word must match in the given field type. */
    static Cond keyword(String kw, String fieldType) {
        final List<String> words = words(kw);
        final String f = fieldType == null ? "" : fieldType.trim().toLowerCase(Locale.ROOT);
        final String ft = f.equals("all") ? "" : f;
        return new Cond() {
            public boolean test(Data.Patent p) {
                for (String w : words) {
                    if (!matches(p, ft, w)) return false;
                }
                return true;
            }
        };
    }

    static List<String> words(String kw) {
        List<String> out = new ArrayList<String>();
        for (String w : kw.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    /** Relevance for plain keywords: title hits weigh 3, abstract 2, anything else 1. */
    static double score(Data.Patent p, List<String> words) {
        double sc = 0;
        for (String w : words) {
            sc += 3 * count(text(p, "ti"), w) + 2 * count(text(p, "ab"), w) + count(text(p, ""), w);
        }
        return sc;
    }

    private static int count(String hay, String w) {
        String h = hay.toLowerCase(Locale.ROOT);
        int n = 0;
        for (int k = h.indexOf(w); k >= 0; k = h.indexOf(w, k + w.length())) n++;
        return n;
    }

    /** Similarity in 0..1: share of the query's features (CJK character pairs, latin words) found in the patent. */
    static double similarity(String query, Data.Patent p) {
        Set<String> q = features(query);
        if (q.isEmpty()) return 0;
        Set<String> d = features(text(p, "tiab") + " " + text(p, "cl") + " " + p.s("ap"));
        int hit = 0;
        for (String f : q) {
            if (d.contains(f)) hit++;
        }
        return Math.round(1000.0 * hit / q.size()) / 1000.0;
    }

    static Set<String> features(String s) {
        Set<String> out = new HashSet<String>();
        String t = s.toLowerCase(Locale.ROOT);
        StringBuilder word = new StringBuilder();
        for (int k = 0; k <= t.length(); k++) {
            char c = k < t.length() ? t.charAt(k) : ' ';
            if (Character.isLetterOrDigit(c) && c < 0x2E80) {
                word.append(c);
                continue;
            }
            if (word.length() >= 2) out.add(word.toString());
            word.setLength(0);
            if (c >= 0x4E00 && c <= 0x9FFF && k + 1 < t.length()) {
                char n = t.charAt(k + 1);
                if (n >= 0x4E00 && n <= 0x9FFF) out.add("" + c + n);
            }
        }
        return out;
    }

    /** Facet values ordered by count (desc) then value, at most max, joined with ";;;". */
    static String facets(List<Data.Patent> list, String field, int max) {
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        String f = field == null ? "" : field.toUpperCase(Locale.ROOT);
        for (Data.Patent p : list) {
            List<String> vals = new ArrayList<String>();
            if (f.equals("PNC") || f.equals("PNCS")) {
                vals.add("CN".equals(p.cc) ? String.valueOf(p.pt) : p.cc);
            } else if (f.equals("INTT") || f.equals("IN")) {
                vals.addAll(p.names("in"));
            } else if (f.equals("APTT") || f.equals("AP")) {
                vals.addAll(p.names("ap"));
            } else if (f.equals("IPC") || f.equals("CLASS")) {
                for (String c : p.names("ipc")) vals.add(c.length() > 4 ? c.substring(0, 4) : c);
            }
            for (String v : new HashSet<String>(vals)) {
                counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
            }
        }
        List<String> keys = new ArrayList<String>(counts.keySet());
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String a, String b) {
                int c = counts.get(b) - counts.get(a);
                return c != 0 ? c : a.compareTo(b);
            }
        });
        return String.join(";;;", keys.subList(0, Math.min(Math.max(max, 0), keys.size())));
    }
}
