package cn.evmerix.data.http;

import android.content.pm.ApplicationInfo;

import cn.evmerix.data.data.DataHelper;

public class ApiHost {

    // Test
    private final static String testUrl = "http://test.backend.example/";
    // Product
    private final static String prodUrl = "http://api.backend.example/";
    // test backup
    private final static String testUrlBackup = "http://test.backend.example/";
    // product backup
    private final static String prodUrlBackup = "http://api.backend.example/";


    public static String getBaseUrl() {
        boolean isDebug = (DataHelper.context.getApplicationInfo() != null &&
                (DataHelper.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (isDebug) {
            return testUrl;
        } else {
            return prodUrl;
        }
    }

    public static String getDefaultBaseUrl() {
        boolean isDebug = (DataHelper.context.getApplicationInfo() != null &&
                (DataHelper.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (isDebug) {
            return testUrlBackup;
        } else {
            return prodUrlBackup;
        }
    }
}
