package cn.evmerix.orange.signin;

import android.app.Application;
import android.content.Context;

import kotlin.Metadata;

import cn.evmerix.data.data.DataHelper;
import cn.evmerix.libOss.photo.PhotoUploadHelper;
import cn.evmerix.libUmeng.SocialShareConfig;
import cn.jpush.android.api.JPushInterface;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0002J\b\u0010\u0005\u001a\u00020\u0004H\u0016\u00a8\u0006\u0006", d2 = {"Lcn/evmerix/orange/signin/MyApplication;", "Landroid/app/Application;", "()V", "initUm", "", "onCreate", "app_release"}, k = 1)
public final class MyApplication extends Application {
    @Override
    public void onCreate() {

        super.onCreate();
        PhotoUploadHelper.init(this);
        Context context = this;
        DataHelper.init(context);
        JPushInterface.init(context);
        initUm();
    }

    private final void initUm() {
        SocialShareConfig.init(this);
        SocialShareConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }
}
