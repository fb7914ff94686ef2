package cn.evmerix.orange.signin.ui

import com.gun0912.tedpermission.PermissionListener

/**
 * Both callbacks are empty; the request result is ignored.
 */
class PermissionHandler : PermissionListener {
    override fun onPermissionGranted() {
        // 授权成功
    }

    override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
        // 授权被拒绝
    }
}
