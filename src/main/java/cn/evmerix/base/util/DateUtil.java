package cn.evmerix.base.util;

public class DateUtil {

    public static String formatDate(long millis) {
        return DateUtils.formatDate(millis);
    }
}
