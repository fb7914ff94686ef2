package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig (not served here): keeps the WeChat app keys;
 * nothing here shares with them.
 */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
