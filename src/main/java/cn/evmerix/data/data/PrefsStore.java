/*
 * Saves and reads values by key through SpUtils, storing objects as JSON text via JsonUtils. Every
 * call passes DataHelper.context, so DataHelper.init must have run first.
 */
package cn.evmerix.data.data;

import android.text.TextUtils;

import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.base.util.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrefsStore {

    public static void putObject(String key, Object object) {
        SpUtils.put(DataHelper.context, key, JsonUtils.toJson(object));
    }

    public static void putString(String key, String value) {
        SpUtils.put(DataHelper.context, key, value);
    }

    /**
     * A missing or empty stored value gives a new empty list, never null, so callers can iterate
     * at once.
     */
    public static <T> List<T> getList(String key, Type type) {
        String json = (String) SpUtils.get(DataHelper.context, key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            return JsonUtils.fromJson(json, type);
        }
    }

    /**
     * Unlike getList, a missing or empty value gives null here.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = (String) SpUtils.get(DataHelper.context, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return JsonUtils.fromJson(json, clazz);
        }
    }

    public static String getString(String key) {
        return (String) SpUtils.get(DataHelper.context, key, "");
    }
}
