package com.belviza.jikexiu.jkx2018.tools.jiguang;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceHelper {

    /**
     * Whether the app has screens open: 1 when one of its activities is on top, 2 when it has a
     * task in the background, 0 when none of its activities is running.
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(100);
        if (tasks == null || tasks.isEmpty()) {
            return 0;
        }
        if (tasks.get(0).topActivity != null && packageName.equals(tasks.get(0).topActivity.getPackageName())) {
            return 1;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return 2;
            }
        }
        return 0;
    }
}
