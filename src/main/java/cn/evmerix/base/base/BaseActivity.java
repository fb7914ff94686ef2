/*
 * Gives every activity one LoadingDialog, so calls to show and dismiss from the same activity act
 * on the same dialog.
 */
package cn.evmerix.base.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: the progress dialog shown while a request runs.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * One per activity; showing it again while it is up only changes its message.
     */
    private final LoadingDialog loadingDialog = new LoadingDialog();

    public void showProgressDialog(String message) {
        loadingDialog.show(this, message);
    }

    public void dismissProgressDialog() {
        loadingDialog.dismiss();
    }
}
