// Replaces SwipeBackPage of SwipeBackHelper (com.jude:swipebackhelper, not served): the swipe-back settings of one activity (no gesture).
package com.jude.swipbackhelper;

import android.app.Activity;

/**
 * The swipe-back state of one activity. This replacement keeps the settings but adds no
 * edge-swipe gesture; the back button and finish() close the page.
 */
public class SwipeBackPage {
    private final Activity activity;
    private boolean swipeBackEnable = true;
    private float swipeEdgePercent = 0.2f;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
        return this;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    /** Width of the edge, as a share of the screen width, where a swipe would start. */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.swipeEdgePercent = percent;
        return this;
    }

    public float getSwipeEdgePercent() {
        return swipeEdgePercent;
    }
}
