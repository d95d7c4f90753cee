/*
 * Sets one activity's status bar to a solid colour.
 */
package com.belviza.jikexiu.jkx2018.ui.view.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class BarTextColorUtils {

    /**
     * Paints the status bar in color.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag would win over the colour, and the window paints the bar only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
