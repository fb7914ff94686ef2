package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Stand-in for the GDT ad SDK's native express ads (the SDK is not served here; an ad service is
 * not rebuilt): loadAD always answers "no ad" through onNoAD.
 */
public class NativeExpressAD {
    private static final int ERROR_NO_AD = 5004;

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores count and calls onNoAD before returning, whereas the GDT SDK loads ads over the
     * network and answers later.
     */
    public void loadAD(int count) {
        listener.onNoAD(new AdError(ERROR_NO_AD, "no ad (ad SDK stand-in)"));
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
