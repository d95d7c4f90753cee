/*
 * Two entry points meet here: onStartCommand registers the periodic job under JOB_ID, and the
 * scheduler later calls onStartJob, which checks the running-services list through
 * isServiceRunning before starting either service. Scheduling again under the same id replaces the
 * earlier job rather than adding one.
 */
package com.belviza.jikexiu.jkx2018.tools.sercices;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Keep-alive job: started with startService, it schedules itself as a periodic job, and each run
 * restarts LocalService and RemoteService when they are not running.
 */
public class JobHandlerService extends JobService {

    private static final int JOB_ID = 1001;
    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900000, which is also the shortest period
     * JobScheduler allows on newer Android versions.
     */
    private static final long PERIOD = 15 * 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(this, JobHandlerService.class));
            builder.setPeriodic(PERIOD);
            // A non-persisted job is not kept across a device reboot.
            builder.setPersisted(false);
            scheduler.schedule(builder.build());
        }
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!isServiceRunning(LocalService.class)) {
            startService(new Intent(this, LocalService.class));
        }
        if (!isServiceRunning(RemoteService.class)) {
            startService(new Intent(this, RemoteService.class));
        }
        // false tells the scheduler the work finished within this call, so no jobFinished call is
        // expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private boolean isServiceRunning(Class<?> service) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        if (list != null) {
            for (ActivityManager.RunningServiceInfo info : list) {
                // Matching is on the fully qualified class name, so a service with the same simple
                // name in another package does not match.
                if (service.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
