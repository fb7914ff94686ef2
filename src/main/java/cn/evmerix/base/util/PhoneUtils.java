package cn.evmerix.base.util;

public class PhoneUtils {

    public static boolean isMobileNumber(String phone) {
        return RegexUtils.isMobileNumber(phone);
    }
}
