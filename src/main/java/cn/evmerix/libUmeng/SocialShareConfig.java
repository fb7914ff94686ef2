/*
 * Static set-up calls for sharing. setWeixin passes the WeChat app id and secret straight to
 * PlatformConfig.
 */
package cn.evmerix.libUmeng;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

/**
 * Set-up of social sharing, called once from the application.
 */
public class SocialShareConfig {

    /**
     * The share SDK in this build is a stand-in that needs no start-up.
     */
    public static void init(Context context) {
    }

    public static void setWeixin(String appId, String appSecret) {
        PlatformConfig.setWeixin(appId, appSecret);
    }
}
