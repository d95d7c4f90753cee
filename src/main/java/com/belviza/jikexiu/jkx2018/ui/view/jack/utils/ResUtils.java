package com.belviza.jikexiu.jkx2018.ui.view.jack.utils;

import android.support.v4.content.ContextCompat;

import com.belviza.jikexiu.jkx2018.APP;

public class ResUtils {

    /**
     * The color value of a color resource.
     */
    public static int getColor(int colorResId) {
        return ContextCompat.getColor(APP.getAppContext(), colorResId);
    }
}
