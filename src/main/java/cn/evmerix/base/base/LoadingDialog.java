/*
 * Keeps at most one ProgressDialog per owner. show creates it on first use, then only changes the
 * message and shows it if it is hidden. dismiss closes it only while it is showing.
 */
package cn.evmerix.base.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog of the base pages: shown with a message while a request runs,
 * dismissed when it ends. Showing it again while it is up only changes the message.
 */
public class LoadingDialog {
    private ProgressDialog dialog;

    public void show(Context context, String message) {
        // A null context, such as a detached fragment's activity, shows nothing.
        if (context == null) {
            return;
        }
        // The dialog is created once, with the first context, and is reused for every later show.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
