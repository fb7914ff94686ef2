/*
 * Registers request handlers on Backend that keep cash accounts, money flows, withdraw accounts,
 * withdrawals and orders as in-memory JSON rows. A withdrawal checks the minimum in withdraw
 * config 1, the bound account and the available balance, then lowers the balance. It records a
 * type 3 flow of the amount less the fee and a type 7 flow of the fee, with both values rounded to
 * cents. Orders start unpaid, and the pay routes answer only an order that is already marked paid.
 * paid marks an order; for a challenge it sets payStatus and records a type 1 flow, and for a
 * recharge it adds the amount to the balance.
 */
package backend;

import backend.Backend.Req;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.ID;
import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.userIdOf;
import static backend.Users.eq;

/**
 * Part of the backend stand-in (see Backend): cash accounts, money flows (type codes 1-7 as the
 * trading rows name them, revenue In or Out), the withdraw fee, withdraw accounts, withdrawals,
 * and orders. Billing is not rebuilt: every payment answers unpaid; only Backend.markOrderPaid or
 * markChallengePaid, called by a test, marks an order paid.
 */
final class Money {
    /** Flow types that are bonuses: 2 platform bonus, 6 share of the reward. */
    static final List<String> BONUS_TYPES = Arrays.asList("2", "6");

    static void register(Backend b) {
        b.on("GET", "lc-api/money:moneys/findByUserId", r -> cash(b, r.self(r.intParam("userId", 0))));
        b.on("GET", "lc-api/money:money-flows", r -> {
            int userId = r.self(r.intParam("userId", 0)).get("id").getAsInt();
            // a type code filters; any other type (the trading list sends "user": the user's own account) doesn't
            String type = r.param("type") != null && r.param("type").matches("\\d+") ? r.param("type") : null;
            List<JsonObject> rows = b.where("moneyFlows", f -> userIdOf(f) == userId
                    && (r.param("revenue") == null || eq(f, "revenue", r.param("revenue"))) && (type == null || eq(f, "type", type)));
            rows.sort(Comparator.comparingLong((JsonObject f) -> f.get("createTime").getAsLong()).reversed());
            return r.page(rows);
        });
        b.on("GET", "lc-api/withdraw:configs/one", r -> b.need("withdrawConfigs", 1, "提现配置"));

        // the withdraw account: one per user
        b.on("POST", "lc-api/user:accounts", r -> {
            int userId = r.self(userIdOf(r.body)).get("id").getAsInt();
            if (r.field("accountNo") == null || r.field("accountNo").trim().isEmpty()) throw fail("请填写提现账号");
            JsonObject account = b.find("accounts", a -> userIdOf(a) == userId);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("userId", userId);
                b.insert("accounts", account);
            }
            account.addProperty("accountNo", r.field("accountNo").trim());
            account.addProperty("accountNumber", r.field("accountNo").trim());
            account.addProperty("accountType", r.field("accountType"));
            account.addProperty("name", r.field("name"));
            account.addProperty("status", false);
            account.addProperty("updateTime", System.currentTimeMillis());
            return account;
        });
        b.on("GET", "lc-api/user:accounts/" + ID, r -> {
            r.self(r.id(1));
            return b.find("accounts", a -> userIdOf(a) == r.id(1));
        });
        b.on("PATCH", "lc-api/user:accounts/" + ID, r -> {
            // confirms the account with an SMS code sent to the user's own mobile
            JsonObject user = r.self(r.id(1));
            JsonObject account = b.need("accounts", (int) num(r.body, "id"), "提现账号");
            if (userIdOf(account) != r.id(1)) throw fail("不是你的提现账号");
            if (!eq(user, "mobile", r.field("receiveTarget"))) throw fail("验证码需发到本人手机");
            JsonObject code = new JsonObject();
            code.addProperty("receiveTarget", r.field("receiveTarget"));
            code.addProperty("code", r.field("code"));
            JsonObject body = new JsonObject();
            body.add("userVerifyCodeApi", code);
            Users.checkCode(b, body, null);
            account.addProperty("status", true);
            return account;
        });
        b.on("POST", "lc-api/withdraw:withdraws", r -> withdraw(b, r));

        b.on("GET", "lc-api/pay:channels", r -> r.page(b.where("payChannels", c -> r.param("status") == null || r.param("status").equals(str(c, "status")))));
        b.on("GET", "lc-api/recharge:configs", r -> r.page(b.where("rechargeConfigs", c -> r.param("status") == null || r.param("status").equals(str(c, "status")))));
        b.on("POST", "lc-api/recharge:orders", r -> {
            JsonObject config = b.need("rechargeConfigs", (int) num(r.body, "rechargeConfigId"), "充值配置");
            return order(b, "recharge", r.self(userIdOf(r.body)), num(config, "amount"), config);
        });
        b.on("POST", "lc-api/(payOrder:pay/(aliPay|wx|Balance)|pay:pay/(alipay|wxpay)/dynamic/[^/]+)", r -> {
            int userId = r.self(userIdOf(r.body)).get("id").getAsInt();
            JsonObject order = b.find("orders", o -> eq(o, "orderNo", r.field("orderNo")) && userIdOf(o) == userId);
            if (order == null) throw fail("订单不存在");
            if ("paid".equals(str(order, "status"))) return order;
            throw fail("订单未支付：这里没有支付渠道");
        });
    }

    private static JsonObject withdraw(Backend b, Req r) {
        int userId = r.self(userIdOf(r.body)).get("id").getAsInt();
        double amount = num(r.body, "amount");
        JsonObject config = b.need("withdrawConfigs", 1, "提现配置");
        if (amount < num(config, "minAmount") || amount <= 0) throw fail("提现金额不能少于" + num(config, "minAmount") + "元");
        if (b.find("accounts", a -> userIdOf(a) == userId && eq(a, "accountNumber", r.field("accountNumber"))) == null) throw fail("请先绑定提现账号");
        JsonObject cash = cash(b, r.user);
        if (amount > num(cash, "available")) throw fail("提现金额超过可提现余额" + num(cash, "available") + "元");
        double fee = round(amount * num(config, "withdrawRebate") / 100);
        cash.addProperty("available", round(num(cash, "available") - amount));
        cash.addProperty("updateTime", System.currentTimeMillis());
        flow(b, userId, "3", "Out", round(amount - fee));
        if (fee > 0) flow(b, userId, "7", "Out", fee);
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("userId", userId);
        withdraw.addProperty("accountNumber", r.field("accountNumber"));
        withdraw.addProperty("channel", r.field("channel"));
        withdraw.addProperty("amount", amount);
        withdraw.addProperty("fee", fee);
        withdraw.addProperty("status", "processing");
        return b.insert("withdraws", withdraw);
    }

    /** The user's cash account (CashAccountBean), made empty on first use. */
    private static JsonObject cash(Backend b, JsonObject user) {
        int userId = user.get("id").getAsInt();
        JsonObject cash = b.find("moneys", m -> userIdOf(m) == userId);
        if (cash == null) {
            cash = new JsonObject();
            cash.addProperty("userId", userId);
            cash.addProperty("available", 0);
            b.insert("moneys", cash);
        }
        return cash;
    }

    private static void flow(Backend b, int userId, String type, String revenue, double amount) {
        JsonObject flow = new JsonObject();
        flow.addProperty("userId", userId);
        flow.addProperty("type", type);
        flow.addProperty("revenue", revenue);
        flow.addProperty("amount", amount);
        b.insert("moneyFlows", flow);
    }

    /** Records an unpaid order for a challenge or a recharge (the row it pays for). */
    static JsonObject order(Backend b, String kind, JsonObject user, double amount, JsonObject target) {
        JsonObject order = new JsonObject();
        order.addProperty("kind", kind);
        order.add("userId", user.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("status", "unpaid");
        order.add(kind + "Id", target.get("id"));
        b.insert("orders", order);
        order.addProperty("orderNo", (kind.equals("challenge") ? "C" : "R") + order.get("createTime").getAsLong() + order.get("id").getAsInt());
        return order;
    }

    /** What billing would do once an order (or a challenge's order) is paid. */
    static void paid(Backend b, JsonObject row) {
        if (row == null) throw new IllegalArgumentException("no such challenge");
        JsonObject order = row.has("kind") ? row : b.find("orders", o -> eq(o, "orderNo", str(row, "orderNo")));
        if (order == null || "paid".equals(str(order, "status"))) return;
        order.addProperty("status", "paid");
        order.addProperty("updateTime", System.currentTimeMillis());
        if ("challenge".equals(str(order, "kind"))) {
            b.byId("challenges", (int) num(order, "challengeId")).addProperty("payStatus", true);
            flow(b, userIdOf(order), "1", "Out", num(order, "amount"));
        } else {
            JsonObject cash = cash(b, b.byId("users", userIdOf(order)));
            cash.addProperty("available", round(num(cash, "available") + num(order, "amount")));
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
