package com.belviza.jikexiu.jkx2018.tools.Helper;

import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;

/**
 * SpUtils without a Context: the same preferences file, read and written through the application
 * context. The type of the default value picks the getter; a null default reads a String.
 */
public class SharedPreferencesHelper {

    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return SpUtils.getInt(APP.getAppContext(), key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return SpUtils.getBoolean(APP.getAppContext(), key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return SpUtils.getFloat(APP.getAppContext(), key, (Float) defaultValue);
        }
        return SpUtils.getString(APP.getAppContext(), key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        if (value instanceof Integer) {
            SpUtils.setInt(APP.getAppContext(), key, (Integer) value);
        } else if (value instanceof Boolean) {
            SpUtils.setBoolean(APP.getAppContext(), key, (Boolean) value);
        } else if (value instanceof Float) {
            SpUtils.setFloat(APP.getAppContext(), key, (Float) value);
        } else {
            SpUtils.setString(APP.getAppContext(), key, value == null ? null : value.toString());
        }
    }
}
