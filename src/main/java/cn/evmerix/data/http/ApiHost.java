/*
 * Chooses the server root: a test host for debuggable builds and a production host for release
 * builds. getBaseUrl feeds ApiClient's Retrofit, and getDefaultBaseUrl makes the same choice
 * between the backup pair.
 */
package cn.evmerix.data.http;

import android.content.pm.ApplicationInfo;

import cn.evmerix.data.data.DataHelper;

/**
 * The server; the system property api.baseUrl, when set, takes the place of both hosts below.
 */
public class ApiHost {

    // Test
    private final static String testUrl = "https://test.backend.example/";
    // Product
    private final static String prodUrl = "https://api.backend.example/";
    // test backup
    private final static String testUrlBackup = "https://test.backend.example/";
    // product backup
    private final static String prodUrlBackup = "https://api.backend.example/";


    public static String getBaseUrl() {
        if (System.getProperty("api.baseUrl") != null) {
            return System.getProperty("api.baseUrl");
        }
        // Debuggable means the FLAG_DEBUGGABLE bit is set in the running package's
        // ApplicationInfo; a null ApplicationInfo counts as release. DataHelper.context must
        // already be set.
        boolean isDebug = (DataHelper.context.getApplicationInfo() != null &&
                (DataHelper.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (isDebug) {
            return testUrl;
        } else {
            return prodUrl;
        }
    }

    public static String getDefaultBaseUrl() {
        if (System.getProperty("api.baseUrl") != null) {
            return System.getProperty("api.baseUrl");
        }
        // Same test as getBaseUrl; only the pair of hosts returned differs.
        boolean isDebug = (DataHelper.context.getApplicationInfo() != null &&
                (DataHelper.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (isDebug) {
            return testUrlBackup;
        } else {
            return prodUrlBackup;
        }
    }
}
