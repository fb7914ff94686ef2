package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT ad SDK's native express ad view (the SDK is not served here). The stand-in
 * NativeExpressAD never loads one, so none is ever shown.
 */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty, whereas the SDK's render ends in onRenderSuccess or onRenderFail.
     */
    public void render() {
    }
}
