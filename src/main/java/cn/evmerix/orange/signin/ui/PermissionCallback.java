/*
 * Permission listener given to the check in MainActivity; both callbacks are empty, so granting or
 * denying changes nothing.
 */
package cn.evmerix.orange.signin.ui;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

public final class PermissionCallback implements PermissionListener {
    PermissionCallback() {
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
