/*
 * Wraps the Umeng share SDK for two payloads: a web card built from a title, description,
 * thumbnail image URL and link, or a bare image. shareWebPage and shareImage pass the payload to
 * ShareAction.open(), which shows the SDK's own board. showSharePanel instead shows the app's
 * SharePanelDialog, and each of its buttons sends straight to one platform with share(). In all
 * three paths the caller's UMShareListener receives the outcome.
 */
package cn.evmerix.libUmeng.share;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import cn.evmerix.libUmeng.SharePanelDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 社会化分享相关方法封装
 */
public class ShareHelper {

    public static final int SHARE_MODE_SIMPLE = 1;
    public static final int SHARE_MODE_PANEL = 2;

    /**
     * Opens the share board limited to WEIXIN and WEIXIN_CIRCLE; description is the card's
     * text, and listener receives the share result.
     */
    public static void shareWebPage(final Activity activity, final String title, final String description, final String imageUrl, final String webUrl,  UMShareListener listener) {
        // The UMImage is built with the activity as context and serves only as the web card's
        // thumbnail, not as shared content.
        UMImage umImage = new UMImage(activity, imageUrl);//网络图片

        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);//标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(description);//描述

        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener)
                .open();

    }

    /**
     * @param imageUrl 源图片
     */
    public static void shareImage(Activity activity, String imageUrl, UMShareListener listener) {
        // Unlike shareWebPage, the image itself is the shared media, so no title, description or
        // link goes with it.
        UMImage image = new UMImage(activity, imageUrl);

        new ShareAction(activity)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener)
                .open();
    }

    /**
     * SharePanelDialog is constructed from a FragmentActivity, hence the narrower parameter type.
     * No media is built until the user picks a platform, and each click builds a fresh web card
     * from the captured parameters.
     */
    public static void showSharePanel(final FragmentActivity activity, final String title, final String description, final String imageUrl, final String webUrl, UMShareListener listener) {
        SharePanelDialog sharePanelDialog = new SharePanelDialog(activity);
        sharePanelDialog.setSharePanelListener(new SharePanelDialog.SharePanelDialogBuilder.SharePanelListener() {
            @Override
            public void onWeixinClick() {
                UMImage umImage = new UMImage(activity, imageUrl);//网络图片
                UMWeb web = new UMWeb(webUrl);
                web.setTitle(title);//标题
                web.setDescription(description);//描述
                web.setThumb(umImage);  //缩略图
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(listener).share();
            }

            @Override
            public void onWeixinCircleClick() {
                UMImage umImage = new UMImage(activity, imageUrl);//网络图片
                UMWeb web = new UMWeb(webUrl);
                web.setTitle(title);//标题
                web.setDescription(description);//描述
                web.setThumb(umImage);  //缩略图
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(listener).share();
            }

            @Override
            public void onSinaClick() {
                // No separator is added, so description "abc" and webUrl "xyz" give "abcxyz".
                String content = description + webUrl;
                UMImage umImage = new UMImage(activity, imageUrl);//网络图片
                // Sina gets plain text plus the image instead of a web card, so the link reaches
                // it only through the concatenated text.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(content).withMedias(umImage).setCallback(listener).share();
            }
        }).show();
    }
}
