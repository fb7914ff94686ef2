package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's ShareAction (not served here). It shares nothing: open() and
 * share() tell the listener, through onError, that sharing is not available here.
 */
public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The share board: no platform is chosen, so the first one offered is named.
     */
    public void open() {
        fail(displayList.length > 0 ? displayList[0] : null);
    }

    public void share() {
        fail(platform);
    }

    /**
     * Umeng's ShareAction opens the share board or the chosen platform and reports through onStart
     * and onResult; here every call ends in onError at once, and the media given to withMedia and
     * withText are dropped.
     */
    private void fail(SHARE_MEDIA media) {
        if (listener != null) {
            listener.onError(media, new UnsupportedOperationException("Sharing is not available here"));
        }
    }
}
