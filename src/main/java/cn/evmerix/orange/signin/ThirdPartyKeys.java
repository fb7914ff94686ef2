/*
 * Holds string constants for third-party services; MyApplication passes WEIXIN_APP_ID and
 * WEIXIN_APP_SECRET to SocialShareConfig.setWeixin during startup.
 */
package cn.evmerix.orange.signin;

/**
 * 第三方配置键值
 */

public class ThirdPartyKeys {
    //友盟社会化分享
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String OTHER_KEY_1 = "YOUR_KEY_1";
    public static final String OTHER_KEY_2 = "YOUR_KEY_2";
    public static final String OTHER_KEY_3 = "YOUR_KEY_3";
    public static final String OTHER_KEY_4 = "YOUR_KEY_4";
    public static final String OTHER_KEY_5 = "YOUR_KEY_5";
}
