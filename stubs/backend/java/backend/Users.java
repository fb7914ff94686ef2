/*
 * Registers the user handlers on Backend over in-memory JSON tables. Verify codes are six-digit
 * rows that are printed to the console, stay live for ten minutes and are used up once checked.
 * Registration, mobile, email and password changes, and the code login all go through these codes.
 * The token route accepts a password grant, which matches the stored MD5 hex or a live SMS code,
 * or a refresh grant, whose token is removed on use; either grant issues new tokens mapped to the
 * user id. Users leave through out, which copies the row and adds bonus totals from money flows
 * and the count of paid challenges.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Page;
import backend.Backend.Raw;
import backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static backend.Backend.ID;
import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.userIdOf;

/**
 * Part of the backend stand-in (see Backend): users, SMS and mail codes, oauth tokens, invites,
 * WeChat binding records, following, user search, real-name applications and feedback.
 */
final class Users {
    static final long CODE_LIFETIME = 10 * 60 * 1000;

    static void register(Backend b) {
        b.on("POST", "lc-api/oauth/token", r -> token(b, r));
        b.on("GET", "lc-api/oauth:oauths/user", r -> out(b, r.me()));
        b.on("POST", "lc-api/communicate:(sms|mails)/verify-code", r -> sendCode(b, r.field("receiveTarget"), (int) num(r.body, "type")));

        b.on("GET", "lc-api/user:users/mobile/?", r -> out(b, b.find("users", u -> eq(u, "mobile", r.param("mobile")))));
        b.on("GET", "lc-api/user:users/byUserName/?", r -> out(b, b.find("users", u -> eq(u, "userName", r.param("userName")))));
        b.on("GET", "lc-api/user:users/email/?", r -> out(b, b.find("users", u -> eq(u, "email", r.param("email")))));
        b.on("GET", "lc-api/user:users/byInviteCode/?", r -> out(b, b.find("users", u -> eq(u, "inviteCode", r.param("inviteCode")))));
        b.on("GET", "lc-api/user:users/byUserNames/?", r -> {
            List<String> names = Arrays.asList(String.valueOf(r.param("inUserNames")).split(","));
            return page(b, r, b.where("users", u -> names.contains(str(u, "userName"))));
        });
        b.on("GET", "lc-api/user:users/byRole/?", r -> page(b, r, b.where("users", u -> hasRole(u, r.param("roleName")))));
        b.on("GET", "lc-api/user:users/?", r -> page(b, r, b.where("users", u -> nickNameHas(u, r.param("nickName")))));
        b.on("GET", "lc-api/user:users/" + ID, r -> out(b, b.need("users", r.id(1), "用户")));
        b.on("POST", "lc-api/user:users/?", r -> out(b, registerUser(b, r)));
        b.on("PATCH", "lc-api/user:users/" + ID, r -> {
            JsonObject user = r.self(r.id(1));
            if (r.field("nickName") != null) user.addProperty("nickName", r.field("nickName"));
            if (r.field("avatar") != null) {
                user.addProperty("avatar", r.field("avatar"));
                user.addProperty("avatarFull", r.field("avatar"));
            }
            return touched(b, user);
        });
        b.on("PATCH", "lc-api/user:users/" + ID + "/password", r -> {
            JsonObject user = r.self(r.id(1));
            if (!String.valueOf(r.field("oldPassword")).equalsIgnoreCase(str(user, "_password"))) throw fail("原密码不对");
            user.addProperty("_password", password(r.field("newPassword")));
            return touched(b, user);
        });
        b.on("PATCH", "lc-api/user:users/" + ID + "/email", r -> {
            JsonObject user = r.self(r.id(1));
            String email = r.field("email");
            if (b.find("users", u -> u != user && eq(u, "email", email)) != null) throw fail("该邮箱已被使用");
            checkCode(b, r.body, email);
            user.addProperty("email", email);
            return touched(b, user);
        });
        b.on("PUT", "lc-api/user:users/updateMobile", r -> {
            // the body's mobile is the current number; the new one is where the code was sent
            JsonObject user = r.me();
            String mobile = codeTarget(r.body);
            if (b.find("users", u -> eq(u, "mobile", mobile)) != null) throw fail("该手机号码已存在");
            checkCode(b, r.body, null);
            user.addProperty("mobile", mobile);
            return touched(b, user);
        });
        b.on("PUT", "lc-api/user:users/password", r -> {
            String mobile = codeTarget(r.body);
            JsonObject user = b.find("users", u -> eq(u, "mobile", mobile) || eq(u, "email", mobile));
            if (user == null) throw fail("该手机号码未注册");
            String password = password(r.field("password"));
            checkCode(b, r.body, null);
            user.addProperty("_password", password);
            return touched(b, user);
        });
        b.on("PATCH", "lc-api/user:invites", r -> invite(b, r, true));
        b.on("PUT", "lc-api/user:invites", r -> invite(b, r, false));

        b.on("POST", "lc-api/third:wx-oauth/login/byToken", r -> {
            JsonObject oauth = r.body.getAsJsonObject("oauthToken");
            JsonObject binding = b.find("wxBindings", w -> eq(w, "openId", str(oauth, "openId")));
            return wxLogin(binding == null ? null : b.byId("users", userIdOf(binding)));
        });
        b.on("GET", "yc-api/third:wx-oauth-info/byUserId/" + ID, r -> {
            r.self(r.id(1));
            return r.page(b.where("wxBindings", w -> userIdOf(w) == r.id(1)));
        });
        b.on("POST", "yc-api/third:wx-oauth/registerAccount/byToken", r -> {
            String mobile = codeTarget(r.body);
            if (r.field("openId") == null) throw fail("缺少微信 openId");
            if (b.find("wxBindings", w -> eq(w, "openId", r.field("openId"))) != null) throw fail("该微信已绑定账号");
            if (b.find("users", u -> eq(u, "mobile", mobile)) != null) throw fail("该手机号码已经被注册");
            checkCode(b, r.body, null);
            JsonObject user = newUser(b, mobile, null);
            user.addProperty("nickName", r.field("nickname"));
            user.addProperty("avatarFull", r.field("headImageUrl"));
            bindWx(b, user, r.field("openId"), r.field("unionId"));
            return wxLogin(user);
        });
        b.on("POST", "yc-api/third:wx-oauth/bindUser/byToken", r -> {
            JsonObject user = r.me();
            String openId = str(r.body.getAsJsonObject("oauthToken"), "openId");
            if (openId == null) throw fail("缺少微信 openId");
            if (b.find("wxBindings", w -> eq(w, "openId", openId)) != null) throw fail("该微信已绑定账号");
            bindWx(b, user, openId, null);
            return wxLogin(user);
        });

        b.on("GET", "lc-api/social:infos/byUserId/" + ID, r -> socialInfo(b, r.id(1)));
        b.on("PUT", "yc-api/social:infos/byUserId/" + ID, r -> {
            r.self(r.id(1));
            socialInfo(b, r.id(1)).addProperty("location", r.field("location"));
            return null;
        });
        b.on("POST", "lc-api/social:follows", r -> {
            int target = (int) num(r.body, "targetUserId");
            int me = r.self(userIdOf(r.body)).get("id").getAsInt();
            b.need("users", target, "用户");
            if (target == me) throw fail("不能关注自己");
            if (follow(b, me, target) != null) throw fail("已经关注了");
            JsonObject row = new JsonObject();
            row.addProperty("userId", me);
            row.addProperty("targetUserId", target);
            return b.insert("follows", row);
        });
        b.on("POST", "lc-api/social:follows/unFollow", r -> {
            JsonObject row = follow(b, r.self(userIdOf(r.body)).get("id").getAsInt(), (int) num(r.body, "targetUserId"));
            if (row == null) throw fail("还没有关注");
            b.table("follows").remove(row);
            return row;
        });
        b.on("DELETE", "lc-api/social:follows/" + ID, r -> {
            JsonObject row = follow(b, r.id(1), r.me().get("id").getAsInt());
            if (row == null) throw fail("该用户不是你的粉丝");
            b.table("follows").remove(row);
            return row;
        });
        b.on("GET", "lc-api/social:follows/isFollow", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("isFollow", follow(b, r.intParam("userId", 0), r.intParam("targetUserId", 0)) != null);
            return result;
        });
        b.on("GET", "lc-api/social:follows/myFollowings", r -> follows(b, r, "userId"));
        b.on("GET", "lc-api/social:follows/myFollowers", r -> follows(b, r, "targetUserId"));
        b.on("GET", "yc-api/yc:facade-users/search", r -> {
            return r.page(b.where("users", u -> nickNameHas(u, r.param("nickName")))).map(u -> {
                JsonObject row = new JsonObject();
                row.add("user", out(b, u));
                JsonObject follow = r.user == null ? null : follow(b, r.user.get("id").getAsInt(), u.get("id").getAsInt());
                if (follow != null) row.add("isFollow", follow);
                return row;
            });
        });

        b.on("POST", "yc-api/yc:auth-poser-applies", r -> {
            JsonObject user = r.self(userIdOf(r.body));
            if (r.field("realName") == null || r.field("realName").trim().isEmpty()) throw fail("请填写真实姓名");
            JsonObject apply = r.body.deepCopy();
            apply.addProperty("status", "applying");
            b.insert("authApplies", apply);
            user.addProperty("realName", r.field("realName"));
            if (!hasRole(user, "ROLE_AUTH_POSTER_APPLYING")) {
                JsonObject role = new JsonObject();
                role.addProperty("name", "ROLE_AUTH_POSTER_APPLYING");
                user.getAsJsonArray("roles").add(role);
            }
            return null;
        });
        b.on("POST", "face-live-feedback/feedback:feedback", r -> {
            r.self(userIdOf(r.body));
            if (r.field("content") == null || r.field("content").trim().isEmpty()) throw fail("请填写反馈内容");
            return b.insert("feedback", r.body.deepCopy());
        });
    }

    // ---- oauth ----

    private static Object token(Backend b, Req r) {
        if (!Backend.isClient(r.auth)) throw oauthFail(401, "unauthorized", "Bad client credentials");
        JsonObject user;
        String grant = r.field("grant_type");
        if ("password".equals(grant)) {
            String name = r.field("username");
            String password = r.field("password");
            user = b.find("users", u -> eq(u, "mobile", name) || eq(u, "userName", name) || eq(u, "email", name));
            if (user == null || password == null
                    || !password.equalsIgnoreCase(str(user, "_password")) && !useLoginCode(b, str(user, "mobile"), password))
                throw oauthFail(400, "invalid_grant", "Bad credentials");
        } else if ("refresh_token".equals(grant)) {
            Integer userId = b.refreshTokens.remove(String.valueOf(r.field("refresh_token")));
            if (userId == null) throw oauthFail(400, "invalid_grant", "Invalid refresh token");
            user = b.byId("users", userId);
        } else {
            throw oauthFail(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        // LoginByCodeFragment shows the error "unauthorized" as a banned account.
        if (num(user, "status") != 0) throw oauthFail(400, "unauthorized", "User account is locked");
        JsonObject token = new JsonObject();
        token.addProperty("access_token", b.token());
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", b.token());
        token.addProperty("expires_in", 43199);
        JsonArray scope = new JsonArray();
        scope.add("app");
        token.add("scope", scope);
        token.addProperty("username", str(user, "userName"));
        b.accessTokens.put(str(token, "access_token"), user.get("id").getAsInt());
        b.refreshTokens.put(str(token, "refresh_token"), user.get("id").getAsInt());
        return new Raw(token);
    }

    /** Errors of oauth/token in its own shape (error, error_description), read as ApiErrorBean. */
    private static Fail oauthFail(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Fail(status, body);
    }

    /** True, and the code used up, when code is a live SMS code sent to mobile (the code login). */
    private static boolean useLoginCode(Backend b, String mobile, String code) {
        JsonObject row = liveCode(b, mobile, code, 0);
        if (row != null) row.addProperty("status", true);
        return row != null;
    }

    // ---- verify codes ----

    private static JsonObject sendCode(Backend b, String target, int type) {
        if (target == null || !target.trim().matches("\\+?\\d{5,15}|[^@\\s]+@[^@\\s]+")) throw fail("手机号格式不对");
        JsonObject row = new JsonObject();
        row.addProperty("receiveTarget", target.trim());
        row.addProperty("type", type);
        row.addProperty("status", false);
        row.addProperty("_code", String.format("%06d", b.random.nextInt(1000000)));
        b.insert("verifyCodes", row);
        System.out.println("backend: verify code for " + target.trim() + ": " + str(row, "_code"));
        return row;
    }

    private static JsonObject liveCode(Backend b, String target, String code, int id) {
        long now = System.currentTimeMillis();
        return b.find("verifyCodes", c -> eq(c, "receiveTarget", target) && eq(c, "_code", code) && (id == 0 || c.get("id").getAsInt() == id)
                && !c.get("status").getAsBoolean() && now - c.get("createTime").getAsLong() < CODE_LIFETIME);
    }

    /** The number or address that the body's userVerifyCodeApi answers. */
    private static String codeTarget(JsonObject body) {
        JsonObject api = body.getAsJsonObject("userVerifyCodeApi");
        if (api == null || str(api, "receiveTarget") == null) throw fail("请先获取验证码");
        return str(api, "receiveTarget");
    }

    /** Uses up the code of the body's userVerifyCodeApi, which must have been sent to target. */
    static void checkCode(Backend b, JsonObject body, String target) {
        JsonObject api = body.getAsJsonObject("userVerifyCodeApi");
        if (target != null && !target.equals(codeTarget(body))) throw fail("验证码不是发给这个号码的");
        JsonObject row = liveCode(b, codeTarget(body), str(api, "code"), (int) num(api, "id"));
        if (row == null) throw fail("验证码错误或已过期");
        row.addProperty("status", true);
    }

    // ---- users ----

    private static JsonObject registerUser(Backend b, Req r) {
        JsonObject post = r.body.getAsJsonObject("userApiPost");
        if (post == null) throw fail("缺少注册信息");
        String mobile = str(post, "mobile");
        String email = str(post, "email");
        if (mobile == null && email == null) throw fail("请填写手机号");
        if (mobile != null && b.find("users", u -> eq(u, "mobile", mobile)) != null) throw fail("该手机号码已经被注册");
        if (email != null && b.find("users", u -> eq(u, "email", email)) != null) throw fail("该邮箱已经被注册");
        String password = password(str(post, "password"));
        String parentCode = str(r.body, "parentCode");
        if (parentCode != null && b.find("users", u -> eq(u, "inviteCode", parentCode)) == null) throw fail("邀请码不存在");
        checkCode(b, r.body, mobile != null ? mobile : email);
        JsonObject user = newUser(b, mobile, password);
        if (email != null) user.addProperty("email", email);
        if (parentCode != null) user.addProperty("parentCode", parentCode);
        return user;
    }

    private static JsonObject newUser(Backend b, String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("status", 0);
        user.addProperty("_password", password);
        user.add("roles", new JsonArray());
        String[] code = new String[1];
        do {
            code[0] = Integer.toString(b.random.nextInt(36 * 36 * 36 * 36 * 36) + 36 * 36 * 36 * 36 * 36, 36).toUpperCase();
        } while (b.find("users", u -> eq(u, "inviteCode", code[0])) != null);
        user.addProperty("inviteCode", code[0]);
        b.insert("users", user);
        user.addProperty("userName", "u" + user.get("id").getAsInt());
        System.out.println("backend: new user " + user.get("id") + " " + mobile);
        return user;
    }

    /** Passwords come encoded (EncodeUtils.encode: lowercase hex MD5); they are kept that way. */
    private static String password(String encoded) {
        if (encoded == null || !encoded.matches("[0-9a-fA-F]{32}")) throw fail("密码格式不对");
        return encoded.toLowerCase();
    }

    private static JsonObject touched(Backend b, JsonObject user) {
        user.addProperty("updateTime", System.currentTimeMillis());
        return out(b, user);
    }

    /** The user as UserBean, with the statistics: today's and all bonus, and paid challenges. */
    static JsonObject out(Backend b, JsonObject user) {
        if (user == null) return null;
        JsonObject copy = user.deepCopy();
        int id = user.get("id").getAsInt();
        long today = Content.startOfDay(System.currentTimeMillis());
        double todayBonus = 0;
        double bonus = 0;
        for (JsonObject flow : b.where("moneyFlows", f -> userIdOf(f) == id && Money.BONUS_TYPES.contains(str(f, "type")))) {
            bonus += num(flow, "amount");
            if (flow.get("createTime").getAsLong() >= today) todayBonus += num(flow, "amount");
        }
        copy.addProperty("todayBonus", Math.round(todayBonus * 100) / 100.0);
        copy.addProperty("accumulativeBonus", Math.round(bonus * 100) / 100.0);
        copy.addProperty("frequency", b.where("challenges", c -> userIdOf(c) == id && c.get("payStatus").getAsBoolean()).size());
        return copy;
    }

    private static Page page(Backend b, Req r, List<JsonObject> users) {
        return r.page(users).map(u -> out(b, u));
    }

    static boolean eq(JsonObject row, String key, String value) {
        return value != null && value.equals(str(row, key));
    }

    private static boolean nickNameHas(JsonObject user, String part) {
        return part == null || str(user, "nickName") != null && str(user, "nickName").contains(part);
    }

    private static boolean hasRole(JsonObject user, String role) {
        for (JsonElement e : user.getAsJsonArray("roles"))
            if (eq(e.getAsJsonObject(), "name", role)) return true;
        return false;
    }

    private static JsonObject invite(Backend b, Req r, boolean bind) {
        JsonObject user = r.self(userIdOf(r.body));
        String parentCode = r.field("parentCode");
        if (bind && str(user, "parentCode") != null) throw fail("已经绑定过邀请码");
        if (bind || parentCode != null && !parentCode.isEmpty()) {
            JsonObject parent = b.find("users", u -> eq(u, "inviteCode", parentCode));
            if (parent == null) throw fail("邀请码不存在");
            if (parent == user) throw fail("不能绑定自己的邀请码");
            user.addProperty("parentCode", parentCode);
        } else {
            user.remove("parentCode");
        }
        JsonObject result = new JsonObject();
        result.add("userId", user.get("id"));
        result.addProperty("parentCode", str(user, "parentCode"));
        result.add("user", out(b, user));
        return result;
    }

    // ---- WeChat binding records (WeChat's own sign-in is not rebuilt: no token is checked) ----

    private static void bindWx(Backend b, JsonObject user, String openId, String unionId) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("id"));
        row.addProperty("openId", openId);
        row.addProperty("unionId", unionId);
        b.insert("wxBindings", row);
    }

    private static JsonObject wxLogin(JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("registeredUserFlag", user != null);
        result.addProperty("bindMobileFlag", user != null && str(user, "mobile") != null);
        if (user != null) {
            JsonObject cert = new JsonObject();
            cert.addProperty("mobile", str(user, "mobile"));
            cert.addProperty("userName", str(user, "userName"));
            result.add("loginCert", cert);
        }
        return result;
    }

    // ---- following ----

    private static JsonObject follow(Backend b, int userId, int targetUserId) {
        return b.find("follows", f -> userIdOf(f) == userId && (int) num(f, "targetUserId") == targetUserId);
    }

    /** Follows of a user (the userId parameter, else the caller) as SocialUserBean rows. */
    private static Page follows(Backend b, Req r, String key) {
        int userId = r.intParam("userId", r.user == null ? 0 : r.user.get("id").getAsInt());
        return r.page(b.where("follows", f -> (int) num(f, key) == userId)).map(f -> {
            JsonObject row = f.deepCopy();
            row.add("user", out(b, b.byId("users", userIdOf(f))));
            row.add("targetUser", out(b, b.byId("users", (int) num(f, "targetUserId"))));
            return row;
        });
    }

    private static JsonObject socialInfo(Backend b, int userId) {
        b.need("users", userId, "用户");
        JsonObject info = b.find("socialInfos", s -> userIdOf(s) == userId);
        if (info == null) {
            info = new JsonObject();
            info.addProperty("userId", userId);
            b.insert("socialInfos", info);
        }
        info.addProperty("followingCount", b.where("follows", f -> userIdOf(f) == userId).size());
        info.addProperty("followerCount", b.where("follows", f -> (int) num(f, "targetUserId") == userId).size());
        return info;
    }
}
