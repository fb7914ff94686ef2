/*
 * Stores and reads values in one private preferences file. The Java type of the value chooses the
 * editor method. On reading, the type of the default chooses the getter, so a value must be read
 * back with a default of the type it was stored with. Types other than Integer, Boolean, Float and
 * Long are stored as strings.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the app's one SharedPreferences file; the type of a value (or of the default) says
 * how it is stored and read.
 */
public class SpUtils {

    /**
     * Every key lives in this one file, so two callers using the same key share the same value.
     */
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types such as Double or String are stored as their toString, so 2.5 reads back
            // as "2.5". A null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the new value can be read at once.
        editor.apply();
    }

    /**
     * Asking for a stored Integer with a String default throws ClassCastException. A null default
     * reads the key as a string.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
