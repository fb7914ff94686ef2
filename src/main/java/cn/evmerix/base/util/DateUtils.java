/*
 * Formats dates and parses them with patterns. Each call creates its own SimpleDateFormat, so
 * calls share no formatter state.
 */
package cn.evmerix.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in the device's time zone.
 */
public class DateUtils {

    /**
     * millis as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long millis) {
        return formatTime(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
    }

    /**
     * format is used as given; its own pattern and time zone decide the text.
     */
    public static String formatTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * null when text doesn't match pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // Parsing follows the format's default lenient rules and uses the device's time zone.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
