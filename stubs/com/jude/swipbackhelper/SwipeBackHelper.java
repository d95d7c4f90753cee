// Replaces SwipeBackHelper (com.jude:swipebackhelper, not served): keeps one SwipeBackPage per living activity.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity registers in onCreate and leaves in onDestroy; getCurrentPage returns its page
 * (creating one if the activity never registered).
 */
public class SwipeBackHelper {
    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static synchronized void onCreate(Activity activity) {
        if (find(activity) == null) {
            PAGES.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        onCreate(activity);
    }

    public static synchronized void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }

    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.add(page);
        }
        return page;
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.getActivity() == activity) {
                return page;
            }
        }
        return null;
    }
}
