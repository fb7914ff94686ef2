package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Stand-in for TedPermission's PermissionListener (com.gun0912:tedpermission is not served here):
 * told whether every asked permission is granted, or which ones are denied.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
