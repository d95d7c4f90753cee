/*
 * Shows short toasts with the application context. Text that StringUtils.isBlank accepts, or a
 * null context, shows nothing.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.content.Context;
import android.widget.Toast;

import com.belviza.jikexiu.jkx2018.APP;

/**
 * Short toasts. Blank texts show nothing.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(APP.getAppContext(), msg);
    }

    public static void showShort(String msg) {
        show(APP.getAppContext(), msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || StringUtils.isBlank(msg)) {
            return;
        }
        // The application context is used, so the toast holds no reference to an activity that
        // passed itself in.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
