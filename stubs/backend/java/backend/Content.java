/*
 * Adds to a Backend the routes for countdowns, activities, challenges, banners, protocols,
 * problems, versions and messages, each reading and writing the Backend's in-memory tables.
 * Answers are copies built by the countdown, activity and challenge helpers, which work out
 * status, joinCount and signCount at read time. challenge() also writes status false back into a
 * paid row once the challenge is over. Creating a challenge inserts the row, then an order through
 * Money.order, then one unsigned challengeDetails row for each of the activity's days, starting at
 * local midnight today.
 */
package backend;

import backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.ID;
import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.userIdOf;
import static backend.Users.eq;

/**
 * Part of the backend stand-in (see Backend): countdowns, activities and their rules, challenges
 * and their days, banners, protocols, problems, app versions, about-us, share info and messages.
 */
final class Content {
    static final long DAY = 24 * 60 * 60 * 1000;
    private static final String[] COUNTDOWN_FIELDS = {"name", "date", "details", "conclusion", "image", "week"};

    static void register(Backend b) {
        // countdowns: a user's own plus the system ones (userId -1, the guest list)
        b.on("GET", "lc-api/countDown:countDowns", r -> {
            int userId = r.intParam("userId", -1);
            if (userId != -1) r.self(userId);
            List<JsonObject> rows = b.where("countDowns", c -> userIdOf(c) == userId || userIdOf(c) == -1);
            rows.sort(Comparator.comparingLong(c -> c.get("date").getAsLong()));
            return r.page(rows).map(Content::countdown);
        });
        b.on("POST", "lc-api/countDown:countDowns", r -> {
            r.self(userIdOf(r.body));
            JsonObject row = new JsonObject();
            row.add("userId", r.body.get("userId"));
            row.addProperty("system", false);
            b.insert("countDowns", edit(row, r.body));
            return null;
        });
        b.on("PUT", "lc-api/countDown:countDowns/" + ID, r -> countdown(edit(own(b, r), r.body)));
        b.on("DELETE", "lc-api/countDown:countDowns/" + ID, r -> {
            b.table("countDowns").remove(own(b, r));
            return null;
        });
        b.on("GET", "lc-api/countDown:countDowns/updateStatus", r -> {
            // stores each countdown's status (still counting: its date is to come) and answers the next one
            JsonObject next = null;
            for (JsonObject c : b.table("countDowns")) {
                c.addProperty("status", countdown(c).get("status").getAsBoolean());
                boolean mine = userIdOf(c) == -1 || r.user != null && userIdOf(c) == r.user.get("id").getAsInt();
                if (mine && c.get("status").getAsBoolean() && (next == null || c.get("date").getAsLong() < next.get("date").getAsLong())) next = c;
            }
            return next == null ? null : countdown(next);
        });

        // activities, their rules and share info
        b.on("GET", "lc-api/activity:activitys", r -> {
            List<JsonObject> rows = b.where("activities", a -> (!"1".equals(r.param("hotStatus")) || a.get("hotStatus").getAsBoolean())
                    && (!"1".equals(r.param("activityStatus")) || a.get("activityStatus").getAsBoolean()));
            return r.page(rows).map(a -> activity(b, a, r.param("projectionActivityRule") != null));
        });
        b.on("GET", "lc-api/activity:activitys/" + ID, r -> {
            JsonObject activity = activity(b, b.need("activities", r.id(1), "活动"), true);
            int userId = r.intParam("userId", 0);
            activity.addProperty("joinStatus", b.find("challenges", c -> userIdOf(c) == userId
                    && (int) num(c, "activityId") == r.id(1) && c.get("payStatus").getAsBoolean() && c.get("status").getAsBoolean()) != null);
            return activity;
        });
        b.on("GET", "lc-api/activity:activityRule/" + ID, r -> b.need("rules", r.id(1), "活动规则"));
        b.on("GET", "lc-api/activity:shares/activitys/" + ID, r -> {
            JsonObject activity = b.need("activities", r.id(1), "活动");
            JsonObject share = new JsonObject();
            share.addProperty("title", str(activity, "name"));
            share.addProperty("summary", str(activity, "description"));
            share.addProperty("logo", str(activity, "activityListImage"));
            share.addProperty("url", str(activity, "shareUrl"));
            return share;
        });
        b.on("GET", "lc-api/activity:shares/image", r -> b.need("shares", 1, "分享信息"));

        // challenges: one per user and activity while it runs, with one row a day to sign
        b.on("POST", "lc-api/challenge:challenges", r -> {
            JsonObject user = r.self(userIdOf(r.body));
            JsonObject activity = b.need("activities", (int) num(r.body, "activityId"), "活动");
            double amount = num(r.body, "quoteAmount");
            if (!activity.get("activityStatus").getAsBoolean()) throw fail("活动已结束");
            if (amount < num(activity, "minQuoteAmount") || amount > num(activity, "maxQuoteAmount") || amount <= 0)
                throw fail("契约金需在" + num(activity, "minQuoteAmount") + "到" + num(activity, "maxQuoteAmount") + "元之间");
            if (b.find("challenges", c -> userIdOf(c) == user.get("id").getAsInt() && c.get("activityId").getAsInt() == activity.get("id").getAsInt()
                    && c.get("payStatus").getAsBoolean() && c.get("status").getAsBoolean()) != null) throw fail("你已经参加了这个活动");
            JsonObject challenge = new JsonObject();
            challenge.add("userId", user.get("id"));
            challenge.add("activityId", activity.get("id"));
            challenge.addProperty("quoteAmount", amount);
            challenge.addProperty("payStatus", false);
            challenge.addProperty("status", true);
            challenge.addProperty("obtainBonus", 0);
            b.insert("challenges", challenge);
            challenge.addProperty("orderNo", Money.order(b, "challenge", user, amount, challenge).get("orderNo").getAsString());
            long start = startOfDay(System.currentTimeMillis());
            for (int day = 0; day < num(activity, "days"); day++) {
                JsonObject detail = new JsonObject();
                detail.add("challengeId", challenge.get("id"));
                detail.add("userId", user.get("id"));
                detail.addProperty("signDate", start + day * DAY);
                detail.addProperty("signStatus", false);
                b.insert("challengeDetails", detail);
            }
            return challenge(b, challenge, true);
        });
        b.on("GET", "lc-api/challenge:challenges", r -> {
            int userId = r.intParam("userId", 0);
            r.self(userId);
            String paid = r.param("payStatus");
            List<JsonObject> rows = b.where("challenges", c -> userIdOf(c) == userId
                    && (paid == null || paid.equals(c.get("payStatus").getAsString()))
                    && (r.param("activityId") == null || r.param("activityId").equals(c.get("activityId").getAsString())));
            rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong()).reversed());
            return r.page(rows).map(c -> challenge(b, c, false));
        });
        b.on("GET", "lc-api/challenge:challenges/" + ID, r -> challenge(b, b.need("challenges", r.id(1), "挑战"), true));
        b.on("POST", "lc-api/challenge:challenges/challengeSign", r -> {
            r.self(r.intParam("userId", 0));
            JsonObject detail = b.need("challengeDetails", r.intParam("challengeDetailId", 0), "打卡日");
            JsonObject challenge = b.byId("challenges", (int) num(detail, "challengeId"));
            if (userIdOf(challenge) != r.user.get("id").getAsInt()) throw fail("不是你的挑战");
            if (!challenge.get("payStatus").getAsBoolean()) throw fail("契约金还未支付");
            if (detail.get("signStatus").getAsBoolean()) throw fail("今天已经打过卡了");
            if (detail.get("signDate").getAsLong() != startOfDay(System.currentTimeMillis())) throw fail("只能在当天打卡");
            detail.addProperty("signStatus", true);
            detail.addProperty("signTime", System.currentTimeMillis());
            return challenge(b, challenge, true);
        });

        b.on("GET", "lc-api/ad:banners", r -> {
            List<JsonObject> rows = b.where("banners", x -> x.get("status").getAsBoolean());
            rows.sort(Comparator.comparingInt(x -> x.get("rank").getAsInt()));
            return r.page(rows);
        });
        b.on("GET", "lc-api/info:protocols", r -> r.page(b.where("protocols", p -> r.param("position") == null || eq(p, "position", r.param("position")))));
        b.on("GET", "face-live-host/host:wechats", r -> r.page(b.table("wechats")));
        b.on("GET", "yc-api/info:abouts", r -> r.page(b.table("abouts")));
        b.on("GET", "lc-api/problem:commonProblem", r -> r.page(b.table("problems")));
        b.on("GET", "lc-api/problem:commonProblem/" + ID, r -> b.need("problems", r.id(1), "问题"));
        b.on("POST", "lc-api/problem:commonProblem", r -> {
            if (r.field("problem") == null || r.field("problem").trim().isEmpty()) throw fail("请填写问题");
            JsonObject row = new JsonObject();
            row.addProperty("problem", r.field("problem"));
            row.addProperty("answer", r.field("answer"));
            return b.insert("problems", row);
        });
        b.on("GET", "lc-api/app:versions/lastVersion", r -> {
            JsonObject result = new JsonObject();
            JsonObject newest = null;
            boolean forced = false;
            for (JsonObject v : b.where("versions", v -> r.param("type") == null || eq(v, "type", r.param("type")))) {
                if (compareVersions(str(v, "versionName"), r.param("versionName")) <= 0) continue;
                forced |= v.get("forceFlag").getAsBoolean();
                if (newest == null || compareVersions(str(v, "versionName"), str(newest, "versionName")) > 0) newest = v;
            }
            result.addProperty("hasNew", newest != null);
            result.add("lastVersion", newest);
            result.addProperty("forceFlag", forced);
            return result;
        });

        // messages of the caller: System and SocialActivity kinds, status true once read
        b.on("GET", "lc-api/msg:messages", r -> {
            List<JsonObject> rows = messages(b, r);
            rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
            return r.page(rows);
        });
        b.on("GET", "lc-api/msg:messages/count", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", messages(b, r).size());
            return count;
        });
        b.on("PATCH", "lc-api/msg:messages/statusBy(UserId|Type)", r -> {
            r.self(userIdOf(r.body) == 0 ? (int) num(r.body, "receiverUserId") : userIdOf(r.body));
            boolean status = r.body.has("status") && r.body.get("status").getAsBoolean();
            int changed = 0;
            for (JsonObject m : b.where("messages", m -> (int) num(m, "receiverUserId") == r.user.get("id").getAsInt()
                    && (r.field("type") == null || eq(m, "type", r.field("type"))))) {
                m.addProperty("status", status);
                changed++;
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", changed);
            return result;
        });
    }

    /** The caller's messages that match the type and status parameters. */
    private static List<JsonObject> messages(Backend b, Req r) {
        int me = r.me().get("id").getAsInt();
        if (r.param("receiverUserId") != null) r.self(r.intParam("receiverUserId", 0));
        return b.where("messages", m -> (int) num(m, "receiverUserId") == me && (r.param("type") == null || eq(m, "type", r.param("type")))
                && (r.param("status") == null || r.param("status").equals(m.get("status").getAsString())));
    }

    private static JsonObject own(Backend b, Req r) {
        JsonObject row = b.need("countDowns", r.id(1), "倒计时");
        if (row.get("system").getAsBoolean()) throw fail("系统倒计时不能修改或删除");
        r.self(userIdOf(row));
        return row;
    }

    private static JsonObject edit(JsonObject row, JsonObject body) {
        for (String field : COUNTDOWN_FIELDS)
            if (body.has(field) && !body.get(field).isJsonNull()) row.add(field, body.get(field));
        if (str(row, "name") == null || str(row, "name").trim().isEmpty()) throw fail("请填写倒计时名称");
        if (num(row, "date") <= 0) throw fail("请选择日期");
        row.addProperty("imageFull", str(row, "image"));
        row.addProperty("updateTime", System.currentTimeMillis());
        return row;
    }

    /** The countdown as CountDownBean; status is true while it counts down (its date is to come). */
    private static JsonObject countdown(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("status", row.get("date").getAsLong() > System.currentTimeMillis());
        return copy;
    }

    private static JsonObject activity(Backend b, JsonObject activity, boolean withRule) {
        JsonObject copy = activity.deepCopy();
        if (withRule) copy.add("activityRule", b.byId("rules", (int) num(activity, "ruleId")));
        copy.addProperty("joinCount", b.where("challenges", c -> (int) num(c, "activityId") == activity.get("id").getAsInt()
                && c.get("payStatus").getAsBoolean()).size());
        return copy;
    }

    /** The challenge as ActivityResultBean, with its activity and, asked for, its days. A paid
     * challenge stops running (status false) once a day passed unsigned or its last day is over. */
    private static JsonObject challenge(Backend b, JsonObject challenge, boolean withDays) {
        List<JsonObject> days = b.where("challengeDetails", d -> (int) num(d, "challengeId") == challenge.get("id").getAsInt());
        long today = startOfDay(System.currentTimeMillis());
        boolean over = !days.isEmpty() && days.get(days.size() - 1).get("signDate").getAsLong() < today;
        for (JsonObject d : days) over |= d.get("signDate").getAsLong() < today && !d.get("signStatus").getAsBoolean();
        if (over && challenge.get("payStatus").getAsBoolean()) challenge.addProperty("status", false);
        JsonObject copy = challenge.deepCopy();
        copy.add("activity", b.byId("activities", (int) num(challenge, "activityId")));
        copy.addProperty("signCount", days.stream().filter(d -> d.get("signStatus").getAsBoolean()).count());
        if (withDays) {
            JsonArray list = new JsonArray();
            days.forEach(list::add);
            copy.add("challengeDetails", list);
        }
        return copy;
    }

    static long startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Compares dotted version names part by part as numbers ("1.10" > "1.9"); null is oldest. */
    static int compareVersions(String a, String c) {
        if (a == null || c == null) return a == null ? (c == null ? 0 : -1) : 1;
        String[] x = a.split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
