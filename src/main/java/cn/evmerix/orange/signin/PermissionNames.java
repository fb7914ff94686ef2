package cn.evmerix.orange.signin;

/**
 * permission的配置统一放在这里
 */

public final class PermissionNames {
    public static final class JPushPermission {
        /**
         * Built from the package name cn.evmerix.orange.signin plus ".permission.JPUSH_MESSAGE".
         */
        public static final String JPUSH_MESSAGE_PERMISSION = "cn.evmerix.orange.signin.permission.JPUSH_MESSAGE";
    }
}
