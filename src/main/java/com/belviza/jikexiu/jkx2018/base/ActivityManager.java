/*
 * Tracks activities in a static list of weak references, so listing an activity does not keep it
 * from being garbage-collected.
 */
package com.belviza.jikexiu.jkx2018.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activities added here are closed together by finishAllActivity().
 */
public class ActivityManager {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static void finishAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied only after the loop, so the next round of addActivity calls starts
        // from nothing.
        activities.clear();
    }
}
