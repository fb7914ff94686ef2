/*
 * Formats an amount of money for display.
 */
package cn.evmerix.base.util;

import java.util.Locale;

public class MoneyHelper {

    /**
     * Two decimals, e.g. 2.5 gives "2.50".
     */
    public static String format(double money) {
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.2f", money);
    }
}
