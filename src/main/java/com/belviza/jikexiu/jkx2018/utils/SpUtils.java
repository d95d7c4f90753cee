/*
 * Stores app settings and small cached values in the private SharedPreferences file JKXPrefsFile,
 * through generic typed getters and setters plus named accessors that each own a fixed key. Writes
 * use commit(), which writes to disk synchronously on the calling thread. Some getters interpret
 * what they read: a staleness check against the current time, a "1" flag turned into a boolean, a
 * JSON list decoded with Gson, and a screen position that counts as absent when a coordinate is 0.
 * The last pair goes through the blankj SPUtils default instance instead of this file.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;
import com.belviza.jikexiu.jkx2018.ui.model.ConfigHomeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HxyEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SpUtils {

    public static final String FILE = "JKXPrefsFile";

    /**
     * def is unboxed for the call, so a null default throws NullPointerException. As with every
     * getter here, reading a key that was stored under a different type throws ClassCastException.
     */
    public static Boolean getBoolean(Context activity, String key, Boolean def) {
        SharedPreferences settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(key, def);
    }

    /**
     * A null value is unboxed and throws NullPointerException; commit's boolean result is not
     * returned to callers.
     */
    public static void setBoolean(Context activity, String key, Boolean value) {
        SharedPreferences.Editor settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        settings.putBoolean(key, value).commit();
    }

    public static Float getFloat(Context activity, String key, float def) {
        SharedPreferences settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return settings.getFloat(key, def);
    }

    public static void setFloat(Context activity, String key, float value) {
        SharedPreferences.Editor settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        settings.putFloat(key, value).commit();
    }

    public static String getString(Context activity, String key, String def) {
        SharedPreferences settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return settings.getString(key, def);
    }

    public static void setString(Context activity, String key, String value) {
        SharedPreferences.Editor settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        settings.putString(key, value).commit();
    }

    public static Integer getInt(Context activity, String key, int def) {
        SharedPreferences settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return settings.getInt(key, def);
    }

    public static void setInt(Context activity, String key, int value) {
        SharedPreferences.Editor settings = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        settings.putInt(key, value).commit();
    }

    // --------------------------------------------------------------------------------------

    /**
     * 存入系统时间差
     */
    public static void putDifferenceTime(Context context, long time) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        // Stored under key system_time; the getter below returns 0 when nothing has been stored.
        edit.putLong("system_time", time);
        edit.commit();
    }

    public static long getDifferenceTimeTime(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getLong("system_time", 0);
    }

    // --------------------------------------------------------------------------------------
    /**
     * 存入百度扫描错误信息
     */
    public static void putBaiduScanErrorMsg(Context context, String Msg) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putString("baidu_scan_msg", Msg);
        edit.commit();
    }

    public static String getBaiduScanErrorMsg(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no message was stored.
        return sps.getString("baidu_scan_msg", "");
    }

    /*
     *存入地图保存时间
     */
    public static void putMapPaintSaveTime(Context context, long time) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putLong("map_save_time", time);
        edit.commit();
    }

    /*
     *获取地图保存时间
     */
    public static boolean getMapPaintSaveTime(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Returns true when more than StringUtils.timeWeak milliseconds have passed since the
        // stored time, e.g. saved 1,000,000 and now 1,600,000 gives a gap of 600,000 to compare.
        // With nothing stored the time is 0, so the gap is the whole current epoch time.
        long time = sps.getLong("map_save_time", 0);
        long system_time = System.currentTimeMillis();
        if ((system_time - time) > StringUtils.timeWeak) {
            return true;
        } else {
            return false;
        }
    }

    public static void putCostFlag(Context context, String flag) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putString("costFlag", flag);
        edit.commit();
    }

    /**
     * The key is spelled channle_enable here and in the getter; both must keep the same spelling
     * or stored values can no longer be read.
     */
    public static void putChannleidEnable(Context context, boolean flag) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putBoolean("channle_enable", flag);
        edit.commit();
    }

    public static boolean getChannleidEnable(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getBoolean("channle_enable", false);
    }

    public static void putBdCityName(Context context, String bd_city_name) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putString("bd_city_name", bd_city_name);
        edit.commit();
    }

    /**
     * Writes key bd_city_code, the key getBdCityCode reads, with an empty-string default there.
     */
    public static void putBdCityCiode(Context context, String bd_city_code) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putString("bd_city_code", bd_city_code);
        edit.commit();
    }

    public static String getBdCityName(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getString("bd_city_name", "");
    }

    public static String getBdCityCode(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getString("bd_city_code", "");
    }


    /**
     * Empty string when unset, which getCostFlagBoolbean reads as false.
     */
    public static String getCostFlag(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getString("costFlag", "");
    }

    public static boolean getCostFlagBoolbean(Context context) {
        // Only the exact strings "1" and "1.0" give true; "1.00", " 1", "true" and the empty
        // default all give false.
        String flag = getCostFlag(context);

        try {
            if (StringUtils.isNotBlank(flag)) {
                if ("1".equals(flag) || "1.0".equals(flag)) {
                    return true;
                }

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return false;
    }

    public static void putConfigHome(Context context, List<ConfigHomeEntity> mOCRHomeEntities) {
        // A null list is written as the JSON text null, which getConfigHome later decodes to null.
        String mString = new Gson().toJson(mOCRHomeEntities);
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putString("config_home", mString);
        edit.commit();
    }

    public static List<ConfigHomeEntity> getConfigHome(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String mString = sps.getString("config_home", "");

        // Returns null for blank stored text, text Gson cannot parse, an empty decoded list, and
        // any stored text containing 排行, even when it parsed.
        if (StringUtils.isNotBlank(mString)) {
            try {
                Gson gson = new Gson();
                List<ConfigHomeEntity> mOCRHomeEntities = gson.fromJson(mString, new TypeToken<List<ConfigHomeEntity>>() {
                }.getType());
                // This test runs on the raw JSON after decoding, so a match anywhere in the stored
                // text rejects the whole list.
                if (mString.contains("排行")) {
                    return null;
                }
                if (mOCRHomeEntities != null && mOCRHomeEntities.size() > 0) {
                    return mOCRHomeEntities;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void putHomeXy(Context context, int x, int y) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        // Both coordinates go into one commit, so they are written together.
        edit.putInt("home_x", x);
        edit.putInt("home_y", y);
        edit.commit();
    }

    public static HxyEntity getHomeXy(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        int x = sps.getInt("home_x", 0);
        int y = sps.getInt("home_y", 0);
        // A 0 in either coordinate reads as no saved position, so (0, 300) returns null, just as
        // when nothing was saved.
        if (x != 0 && y != 0) {
            HxyEntity entity = new HxyEntity();
            entity.x = x;
            entity.y = y;
            return entity;
        } else {
            return null;
        }
    }

    public static void putLockHomeXy(Context context, boolean lock) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putBoolean("home_flav_lock", lock);
        edit.commit();
    }

    public static boolean getHomeXyLock(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getBoolean("home_flav_lock", false);
    }

    public static void putLockWindowsXy(Context context, boolean lock) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putBoolean("windows_flav_lock", lock);
        edit.commit();
    }

    public static boolean getWindowsXyLock(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getBoolean("windows_flav_lock", false);
    }

    public static void putGrabbingXT(Context context, boolean lock) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        // Written under key grabbing_flav_lock_x; getGrabbingXT reads the same key and defaults to
        // false.
        edit.putBoolean("grabbing_flav_lock_x", lock);
        edit.commit();
    }

    public static boolean getGrabbingXT(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sps.getBoolean("grabbing_flav_lock_x", false);
    }

    public static void putPlsXT(Context context, int pls) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sps.edit();
        edit.putInt("pls_x", pls);
        edit.commit();
    }

    public static int getPlsXT(Context context) {
        SharedPreferences sps = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Defaults to 0 when unset.
        return sps.getInt("pls_x",0);
    }
    
    
    public static void putPls(String key,int value){
        // Uses the blankj SPUtils default instance instead of naming FILE, so these keys should be
        // written and read through this pair.
        SPUtils.getInstance().put(key,value);
    }

    public static int getPls(String key){
        // A null or blank key returns 0 without touching storage; otherwise the library's own
        // default applies when the key is missing.
        if(StringUtils.isNotBlank(key)){
            return SPUtils.getInstance().getInt(key);
        }
        return 0;
    }
}
