package com.belviza.jikexiu.jkx2018.utils.map;

import android.view.View;

/**
 * Clears the order map for dragging and brings its controls back: startAllAnima slides the top bar
 * up, the right panel to the right and the list down, and fades the two map buttons out;
 * endAllAnima moves everything back.
 */
public class OpenMapAnimationUtils {

    private static final long DURATION = 300;

    public static void startAllAnima(View top, View right, View bottom, View button1, View button2) {
        top.animate().translationY(-top.getHeight()).setDuration(DURATION).start();
        right.animate().translationX(right.getWidth()).setDuration(DURATION).start();
        bottom.animate().translationY(bottom.getHeight()).setDuration(DURATION).start();
        button1.animate().alpha(0f).setDuration(DURATION).start();
        button2.animate().alpha(0f).setDuration(DURATION).start();
    }

    public static void endAllAnima(View top, View right, View bottom, View button1, View button2) {
        for (View view : new View[]{top, right, bottom, button1, button2}) {
            view.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(DURATION).start();
        }
    }
}
