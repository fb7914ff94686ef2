package backend;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the backend stand-in (see Backend): cash accounts, money flows, withdraw accounts and
 * withdrawals, orders. Billing is not rebuilt: every payment answers unpaid.
 */
final class Money {
    /** Flow types that are bonuses: 2 platform bonus, 6 share of the reward. */
    static final List<String> BONUS_TYPES = Arrays.asList("2", "6");

    static void register(Backend b) {
    }

    static void paid(Backend b, JsonObject row) {
    }
}
