// Part of the stand-in for the app's backend (see StubServer): the compact JSON writer and the answer envelope.
package stubserver;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compact JSON writing (no spaces, raw UTF-8, "/" not escaped) and the response envelope.
 * The client tests raw text such as {@code success":true} and "删除成功", so the output form matters.
 */
final class Json {
    private Json() {
    }

    /** Builds an object from key/value pairs in order; null values become "". */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            if (v instanceof Collection) {
                v = arr((Collection<?>) v);
            }
            o.put(k, v == null ? "" : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object x : items) {
            a.put(x instanceof Collection ? arr((Collection<?>) x) : x);
        }
        return a;
    }

    /** Success envelope. */
    static JSONObject ok(String message, Object data) {
        JSONObject o = obj("success", true, "errorType", "", "message", message);
        if (data != null) {
            put(o, "data", data);
        }
        return o;
    }

    /** Application failure (still HTTP 200). */
    static JSONObject fail(String message) {
        return obj("success", false, "errorType", "1", "code", "1", "message", message);
    }

    /** Failure that also carries an empty data array, for parsers that need one. */
    static JSONObject failData(String message) {
        return put(fail(message), "data", new JSONArray());
    }

    static JSONObject expired() {
        return obj("success", false, "errorType", "2", "code", "2", "message", "登录已过期，请重新登录");
    }

    static String write(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null || o == JSONObject.NULL) {
            sb.append("null");
        } else if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            sb.append('{');
            Iterator<String> it = j.keys();
            boolean first = true;
            while (it.hasNext()) {
                String k = it.next();
                if (!first) {
                    sb.append(',');
                }
                first = false;
                str(sb, k);
                sb.append(':');
                write(sb, j.opt(k));
            }
            sb.append('}');
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            sb.append('[');
            for (int i = 0; i < a.length(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, a.opt(i));
            }
            sb.append(']');
        } else if (o instanceof Boolean) {
            sb.append(o.toString());
        } else if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                sb.append((long) d);
            } else {
                sb.append(Double.toString(d));
            }
        } else if (o instanceof Number) {
            sb.append(o.toString());
        } else {
            str(sb, o.toString());
        }
    }

    private static void str(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
