/*
 * Holds global settings for the data layer: a debug switch and the client credentials.
 */
package cn.evmerix.data;

/**
 * Settings of the data layer.
 */
public class AppConfig {

    /**
     * Logs requests and replies; set through DataHelper.setDebugMode.
     */
    public static boolean debug = false;

    /**
     * The client credentials sent as Basic auth when no user token is used (always for
     * oauth/token).
     */
    public static final String client_id = "orange-signin-android";
    public static final String client_secret = "orange-signin-secret";
}
