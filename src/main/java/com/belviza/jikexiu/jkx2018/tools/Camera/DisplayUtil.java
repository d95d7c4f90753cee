package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size helpers for the camera screens.
 */
public class DisplayUtil {

    /**
     * Screen width (x) and height (y) in pixels.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Screen height divided by width.
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        return (float) p.y / (float) p.x;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
