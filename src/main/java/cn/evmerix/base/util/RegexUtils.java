/*
 * Checks strings against patterns.
 */
package cn.evmerix.base.util;

public class RegexUtils {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and then 3 to 9.
     */
    public static boolean isMobileNumber(String str) {
        // matches tests the whole string, so extra characters fail.
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}
