package cn.evmerix.libUmeng.share;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import cn.evmerix.libUmeng.SharePanelDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.d_2;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.k;

/**
 * 社会化分享相关方法封装
 */
public class ShareHelper {

    public static final int SHARE_MODE_SIMPLE = 1;
    public static final int SHARE_MODE_PANEL = 2;

    /**
     * Opens the share board limited to WEIXIN and WEIXIN_CIRCLE; "in" becomes the card
     * description, and listener receives the share result.
     */
    public static void shareWebPage(final Activity activity, final String title, final String in, final String imageUrl, final String webUrl,  UMShareListener listener) {
        h umImage = new h(activity, imageUrl);//网络图片

        k web = new k(webUrl);
        web.setTitle(title);//标题
        web.b(umImage);  //缩略图
        web.setDescription(in);//描述

        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(d_2.WEIXIN, d_2.WEIXIN_CIRCLE)
                .setCallback(listener)
                .open();

    }

    /**
     * @param imageUrl 源图片
     */
    public static void shareImage(Activity activity, String imageUrl, UMShareListener listener) {
        // Shares the image alone to the same two platforms as shareWebPage.
        h image = new h(activity, imageUrl);

        new ShareAction(activity)
                .withMedia(image)
                .setDisplayList(d_2.WEIXIN, d_2.WEIXIN_CIRCLE)
                .setCallback(listener)
                .open();
    }

    /**
     * Uses the app's own panel instead of the share board; each click shares straight to one
     * platform with share(), with no second chooser.
     */
    public static void showSharePanel(final FragmentActivity activity, final String title, final String in, final String imageUrl, final String webUrl, UMShareListener listener) {
        SharePanelDialog sharePanelDialog = new SharePanelDialog(activity);
        sharePanelDialog.setSharePanelListener(new SharePanelDialog.SharePanelDialogBuilder.SharePanelListener() {
            @Override
            public void onWeixinClick() {
                // Fresh objects are built on every click, so repeated clicks each start a new
                // share.
                h umImage = new h(activity, imageUrl);//网络图片
                k web = new k(webUrl);
                web.setTitle(title);//标题
                web.setDescription(in);//描述
                web.b(umImage);  //缩略图
                new ShareAction(activity).setPlatform(d_2.WEIXIN).withMedia(web).setCallback(listener).share();
            }

            @Override
            public void onWeixinCircleClick() {
                h umImage = new h(activity, imageUrl);//网络图片
                k web = new k(webUrl);
                web.setTitle(title);//标题
                web.setDescription(in);//描述
                web.b(umImage);  //缩略图
                new ShareAction(activity).setPlatform(d_2.WEIXIN_CIRCLE).withMedia(web).setCallback(listener).share();
            }

            @Override
            public void onSinaClick() {
                // No separator is added, so "in" of "abc" and webUrl "xyz" give "abcxyz".
                String content = in + webUrl;
                h umImage = new h(activity, imageUrl);//网络图片
                new ShareAction(activity).setPlatform(d_2.SINA).withText(content).withMedias(umImage).setCallback(listener).share();
            }
        }).show();
    }
}
