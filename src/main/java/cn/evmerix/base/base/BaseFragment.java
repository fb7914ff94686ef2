/*
 * Gives every fragment its own LoadingDialog, shown over the hosting activity while the fragment
 * waits for a request.
 */
package cn.evmerix.base.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: the progress dialog shown over the hosting activity while a
 * request runs.
 */
public class BaseFragment extends Fragment {
    private final LoadingDialog loadingDialog = new LoadingDialog();

    public void showProgressDialog(String message) {
        // getActivity is null once the fragment is detached, and LoadingDialog.show then does
        // nothing.
        loadingDialog.show(getActivity(), message);
    }

    public void dismissProgressDialog() {
        loadingDialog.dismiss();
    }
}
