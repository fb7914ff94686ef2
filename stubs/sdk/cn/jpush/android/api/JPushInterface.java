package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush Android SDK (not served here; a push service is not rebuilt). The calls
 * are accepted and logged; no push channel is opened and no alias is kept.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /**
     * Only logs, where the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
        Log.i(TAG, "init (stand-in: no push service)");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
    }
}
