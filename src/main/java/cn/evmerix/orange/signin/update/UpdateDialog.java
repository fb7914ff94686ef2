/*
 * Shows a non-cancelable alert with the update message. Its download button opens url in whatever
 * app handles ACTION_VIEW, and its cancel button reports back through the listener. Back and
 * outside taps don't dismiss the alert, so the user has to press one of the two buttons.
 */
package cn.evmerix.orange.signin.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import cn.evmerix.base.util.ToastUtils;

/**
 *  app更新的提示框
 */
public class UpdateDialog {

    public interface UpdateDialogListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * The listener is called from both buttons without a null check, so it must not be null.
     */
    public static void showUpdateDialog(Context context, String url, String version, String updateMessage, final UpdateDialogListener listener){
        new AlertDialog.Builder(context)
                .setTitle("新版本提示")
                .setMessage(updateMessage)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // A launch failure, such as no activity being able to open the URI, is
                        // only printed.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        }catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when the launch failed, so the toast and onConfirm happen
                            // every time.
                            ToastUtils.show("请在浏览器中，下载并安装，完成版本更新", context);
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
