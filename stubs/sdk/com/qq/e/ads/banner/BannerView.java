package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's banner (the SDK is not served here; an ad service is not
 * rebuilt). It is an empty view: loadAD always answers "no ad" through onNoAD.
 */
public class BannerView extends FrameLayout {
    private static final int ERROR_NO_AD = 5004;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Answers "no ad" at once, inside this call, whereas the GDT BannerView requests an ad over
     * the network and answers later.
     */
    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError(ERROR_NO_AD, "no ad (ad SDK stand-in)"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
