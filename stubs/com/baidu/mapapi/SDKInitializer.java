// Stand-in for the Baidu map SDK's SDKInitializer (the map renderer is a host service; see map.MapView).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context, from which the stand-in map loads resource icons.
 */
public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to {@link #initialize}, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
