// Stand-in for Umeng analytics' MobclickAgent (see UMConfigure): page and crash reporting to an
// outside service, which is not reached from here; it keeps the app's settings only.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean catchUncaughtExceptions;

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }

    public static void onResume(Context context) {
    }
}
