// Part of the stand-in for the app's backend (see StubServer): the account routes.
package stubserver;

import java.util.Map;

import org.json.JSONObject;

/** Account routes: login, logout, profile, avatar, feedback, logs. */
final class UserApi {
    private UserApi() {
    }

    static void register(Map<String, StubServer.Handler> m, final Data d) {
        m.put("api/user/login.json", r -> {
            Data.User u = d.userByName(r.p("username"));
            if (u == null || r.p("password").isEmpty() || !u.password.equalsIgnoreCase(r.p("password"))) {
                return Json.fail("用户名或密码错误");
            }
            String token = d.issueToken(u);
            JSONObject info = userInfo(d, u, token);
            JSONObject o = Json.ok("登录成功", info);
            for (String k : Data.keys(info)) {
                Json.put(o, k, info.opt(k));
            }
            log(d, u.username, "login", r);
            return o;
        });
        m.put("api/user/logout.json", r -> {
            Data.User u = r.user();
            if (u == null) {
                return Json.expired();
            }
            for (String f : new String[] {"token", "secretKey"}) {
                String v = r.p(f);
                String plain = Data.desDecrypt(v);
                d.tokens.remove(v);
                if (plain != null && plain.length() > 13) {
                    d.tokens.remove(plain.substring(13));
                }
            }
            log(d, u.username, "logout", r);
            return Json.ok("退出成功", null);
        });
        m.put("api/user/passwd.json", r -> {
            Data.User u = r.user();
            if (u == null) {
                return Json.expired();
            }
            String old = r.p("oldpassword", r.p("password"));
            if (!old.isEmpty() && !old.equalsIgnoreCase(u.password)) {
                return Json.fail("原密码错误");
            }
            if (r.p("newpassword").isEmpty()) {
                return Json.fail("新密码不能为空");
            }
            u.password = r.p("newpassword");
            return Json.ok("修改成功", null);
        });
        m.put("api/user/nickname.json", r -> {
            Data.User u = r.user();
            if (u == null) {
                return Json.expired();
            }
            String nick = r.p("nickname");
            if (nick.isEmpty() || nick.length() > 20) {
                return Json.fail("昵称长度应为1到20个字符");
            }
            u.nickname = nick;
            return Json.ok("修改成功", Json.obj("nickname", nick));
        });
        m.put("api/user/getUserImg.json", r -> {
            Data.User u = r.user();
            return u == null ? Json.expired() : Json.ok("", d.avatarUrl(u));
        });
        m.put("api/user/uploadHeadImg", r -> {
            Data.User u = r.user();
            if (u == null) {
                return Json.expired();
            }
            Req.Part f = r.parts.get("file");
            if (f == null || f.bytes == null || f.bytes.length == 0) {
                return Json.fail("请选择图片");
            }
            String name = f.fileName == null ? "" : f.fileName.toLowerCase(java.util.Locale.ROOT);
            String ext = name.endsWith(".jpg") || name.endsWith(".jpeg") ? ".jpg" : name.endsWith(".gif") ? ".gif" : ".png";
            String path = "files/avatar/" + u.userId + "_" + (++u.avatarVersion) + ext;
            d.uploads.put(path, f.bytes);
            u.headUri = d.url(path);
            return Json.ok("上传成功", Json.obj("headUri", u.headUri));
        });
        m.put("api/user/suggest.json", r -> {
            Data.User u = r.user();
            if (u == null) {
                return Json.expired();
            }
            if (r.p("feedback").isEmpty()) {
                return Json.fail("反馈内容不能为空");
            }
            d.feedback.add(Json.obj("userId", u.userId, "feedback", r.p("feedback"), "time", Data.now()));
            return Json.ok("提交成功，感谢您的反馈", null);
        });
        m.put("user/login/log/save.json", r -> {
            JSONObject row = log(d, r.p("username"), "login", r);
            return Json.ok("保存成功", Json.obj("id", row.optString("id")));
        });
        m.put("user/login/log/exit.json", r -> {
            String id = r.p("id");
            for (JSONObject row : d.loginLogs) {
                if (row.optString("id").equals(id) && !id.isEmpty()) {
                    Json.put(row, "exitTime", Data.now());
                    return Json.ok("保存成功", null);
                }
            }
            Data.User u = d.users.containsKey(id) ? d.users.get(id) : d.findUser(id); // a user id or a session token
            if (u == null) {
                return Json.fail("登录记录不存在");
            }
            log(d, u.username, "logout", r);
            return Json.ok("保存成功", null);
        });
    }

    static JSONObject userInfo(Data d, Data.User u, String token) {
        JSONObject o = Json.obj("userId", u.userId, "username", u.username, "nickname", u.nickname, "headUri", d.avatarUrl(u),
                "email", u.email, "industry", u.industry, "profession", u.profession);
        Json.put(o, "token", token);
        Json.put(o, "secretKey", Data.desEncrypt(System.currentTimeMillis() + token));
        return o;
    }

    private static JSONObject log(Data d, String username, String kind, Req r) {
        JSONObject row = Json.obj("id", d.newId(), "kind", kind, "username", username, "time", Data.now());
        for (String k : new String[] {"province", "city", "loginlocale", "ip", "device"}) {
            if (r.params.containsKey(k)) {
                Json.put(row, k, r.p(k));
            }
        }
        d.loginLogs.add(row);
        return row;
    }
}
