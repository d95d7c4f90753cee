// Replaces imgsel's (com.yuyh.library.imgsel) LogUtils: debug and error lines to android.util.Log.
package com.yuyh.library.imgsel.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ImgSel";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
