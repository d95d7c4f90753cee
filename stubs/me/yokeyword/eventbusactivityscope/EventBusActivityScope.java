// Replaces eventbus-activity-scope (me.yokeyword.eventbusactivityscope), not served by any registry: EventBusActivityScope.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One EventBus per activity, so that events posted by one screen reach only the subscribers of
 * that screen. The bus is dropped when its activity is destroyed.
 */
public final class EventBusActivityScope {

    private static final Map<Activity, EventBus> sBuses = new WeakHashMap<>();
    private static final Map<Application, Boolean> sWatched = new WeakHashMap<>();

    private EventBusActivityScope() {
    }

    public static EventBus getDefault(Activity activity) {
        synchronized (sBuses) {
            EventBus bus = sBuses.get(activity);
            if (bus == null) {
                bus = new EventBus();
                sBuses.put(activity, bus);
                // A null activity throws NullPointerException at this call, and a destroyed
                // activity that is passed in again gets a new bus. The library instead logs an
                // error in both cases and returns a separate bus.
                watch(activity.getApplication());
            }
            return bus;
        }
    }

    private static void watch(Application application) {
        if (application == null || sWatched.containsKey(application)) {
            return;
        }
        sWatched.put(application, Boolean.TRUE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sBuses) {
                    sBuses.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
