/*
 * Runs once per process after super.onCreate. It initialises PhotoUploadHelper, DataHelper and
 * JPush, then SocialShareConfig, and only after that passes it the WeChat ID and secret from
 * ThirdPartyKeys.
 */
package cn.evmerix.orange.signin;

import android.app.Application;


import cn.evmerix.data.data.DataHelper;
import cn.evmerix.libOss.photo.PhotoUploadHelper;
import cn.evmerix.libUmeng.SocialShareConfig;
import cn.jpush.android.api.JPushInterface;

public final class MyApplication extends Application {
    @Override
    public void onCreate() {

        super.onCreate();
        PhotoUploadHelper.init(this);
        DataHelper.init(this);
        JPushInterface.init(this);
        initUm();
    }

    private final void initUm() {
        SocialShareConfig.init(this);
        SocialShareConfig.setWeixin(ThirdPartyKeys.WEIXIN_APP_ID, ThirdPartyKeys.WEIXIN_APP_SECRET);
    }
}
