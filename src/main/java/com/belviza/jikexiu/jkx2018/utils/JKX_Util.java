package com.belviza.jikexiu.jkx2018.utils;

import android.content.Context;

/**
 * Keeps the application context, given by APP.onCreate.
 */
public class JKX_Util {

    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }
}
