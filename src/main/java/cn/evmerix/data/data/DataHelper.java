/*
 * Holds a static Context that other data-layer classes read, and sets AppConfig.debug; init must
 * run before anything uses context.
 */
package cn.evmerix.data.data;

import android.content.Context;

import cn.evmerix.data.AppConfig;

/**
 * 用于数据层的初始化、配置
 *
 */
public class DataHelper {

    public static Context context;

    public static void init(Context context) {
        DataHelper.context = context;
    }

    /**
     * 设置数据层的debug模式
     * 比如：DataHelper.setDebugMode(BuildConfig.DEBUG);
     *
     * @param isDebug true 为debug模式
     */
    public static void setDebugMode(boolean isDebug) {
        AppConfig.debug = isDebug;
    }
}
