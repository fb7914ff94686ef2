/*
 * Shows a plain AlertDialog list and maps the tapped position to one of three listener calls. The
 * listener is set beforehand through a chainable setter.
 */
package cn.evmerix.libUmeng;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * The app's own share panel: one choice for each of WeChat, WeChat Moments and Weibo.
 */
public class SharePanelDialog {

    private final FragmentActivity activity;
    /**
     * Optional: a tap with no listener just closes the dialog.
     */
    private SharePanelDialogBuilder.SharePanelListener listener;

    public SharePanelDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public SharePanelDialog setSharePanelListener(SharePanelDialogBuilder.SharePanelListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"微信", "朋友圈", "微博"}, (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    // Positions follow the item array: 0 is WeChat, 1 is Moments, and anything
                    // else is Weibo.
                    if (which == 0) {
                        listener.onWeixinClick();
                    } else if (which == 1) {
                        listener.onWeixinCircleClick();
                    } else {
                        listener.onSinaClick();
                    }
                })
                .show();
    }

    /**
     * Only holds the listener interface; it builds nothing.
     */
    public static class SharePanelDialogBuilder {

        public interface SharePanelListener {
            void onWeixinClick();

            void onWeixinCircleClick();

            void onSinaClick();
        }
    }
}
