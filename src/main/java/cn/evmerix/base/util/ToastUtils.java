/*
 * Shows short toasts.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows msg briefly; an empty msg or a missing context shows nothing.
     */
    public static void show(String msg, Context context) {
        if (context != null && !StringUtils.isEmpty(msg)) {
            // The application context is used, so the toast holds no reference to an activity.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
