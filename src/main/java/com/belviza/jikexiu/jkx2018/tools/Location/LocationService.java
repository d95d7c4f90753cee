/*
 * Keeps one shared Baidu location client that takes a fix, holds it for five seconds, then uploads
 * it as "lng:lat" and stops the client. onReceiveLocation uses locFlag to ignore further callbacks
 * while its delayed handler is pending. A fix with a zero coordinate instead restarts the client
 * five seconds later, up to the retry count kept in GlobalData.loCount. sendCoordinate re-sends
 * the last stored fix and restarts a stopped client. A successful upload with numeric data cancels
 * the last pending job and schedules a new one five seconds out; a failed upload schedules it 200
 * seconds out. init must run before sendCoordinate or any callback, since they dereference
 * mLocClient.
 */
package com.belviza.jikexiu.jkx2018.tools.Location;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.constant.GlobalData;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LocationService implements BDLocationListener {
    private LocationClient mLocClient;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same client and stored fix.
     */
    private static LocationService instance = new LocationService();
    private double myBDlatitude = 0;
    private double myBDlongitude = 0;
    /**
     * Set while a delayed handler from onReceiveLocation is pending, so the 2-second scan
     * callbacks arriving meanwhile are dropped.
     */
    private boolean locFlag;
    /**
     * Milliseconds used for every handler delay in this class.
     */
    public final int delayedTime = 5000;
    private int myLocType;
    /**
     * Lets only the first successful upload after a sendCoordinate call schedule a job; later
     * successes skip scheduling until sendCoordinate resets it.
     */
    private boolean nextTimeSended;
    /**
     * Coordinates at or below this count as no fix, so 0 and negative values are treated alike.
     */
    private final static double MIN_FLOAT = 1e-21;


    private LocationService() {

    }

    public double getCurrentLat() {
        if (myBDlatitude <= MIN_FLOAT)
            return 0;
        return myBDlatitude;
    }

    public double getCurrentLng() {
        if (myBDlongitude <= MIN_FLOAT)
            return 0;
        return myBDlongitude;
    }

    // single instance
    public static LocationService getInstance() {
        return instance;
    }

    public void init(Context c) {
        if (mLocClient == null) {
            mLocClient = new LocationClient(c);
            // Registers the singleton rather than a new object, so callbacks update the same
            // fields the getters read.
            mLocClient.registerLocationListener(getInstance());
            LocationClientOption mOption = new LocationClientOption();
            mOption.setOpenGps(true);// 打开gps
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 设置定位模式
            mOption.setCoorType("bd09ll"); // 设置坐标类型
            // While started, the client calls back every 2000 ms; onReceiveLocation stops it after
            // handling one fix.
            mOption.setScanSpan(2000);
            mLocClient.setLocOption(mOption);
            mLocClient.start();
        }

    }

    public void sendCoordinate() {
        // Re-arms job scheduling for the next successful upload.
        nextTimeSended = false;

        // Uploads only fixes from GPS, offline or network location with both coordinates positive.
        if ((myLocType == BDLocation.TypeGpsLocation
                || myLocType == BDLocation.TypeOffLineLocation
                || myLocType == BDLocation.TypeNetWorkLocation)
                && myBDlatitude > MIN_FLOAT && myBDlongitude > MIN_FLOAT
                ) {
            sendLocation(myBDlongitude, myBDlatitude, myLocType);
        }

        // The client is stopped after each handled fix, so this restarts it after five seconds and
        // clears locFlag so the next callback is accepted.
        if (!mLocClient.isStarted()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    locFlag = false;
                    mLocClient.start();
                }
            }, delayedTime);
        }
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        if (locFlag) {
            return;
        }
        locFlag = true;
        // 延迟执行
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: a fix of 0,0 with loCount 0 or 1 stops the client and retries; once
                // loCount reaches 2 the zero fix falls through and is stored.
                if ((location.getLongitude() < MIN_FLOAT || location.getLatitude() < MIN_FLOAT) && GlobalData.loCount < 2) {
                    locFlag = false;
                    mLocClient.stop();
                    // The counter rises only when the retry actually runs, five seconds after the
                    // stop.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mLocClient != null) {
                                mLocClient.start();
                            }
                            GlobalData.loCount++;
                        }
                    }, delayedTime);
                    return;
                }
                // 发送定位通知
                if (AppManager.getInstance().isLogin()) {
                    if ((location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation)
                            && location.getLongitude() > MIN_FLOAT && location.getLatitude() > MIN_FLOAT
                            ) {
                        sendLocation(location.getLongitude(), location.getLatitude(), location.getLocType());
                    }
                }

                // Stored even when not uploaded, so sendCoordinate and the getters see the latest
                // fix.
                myBDlongitude = location.getLongitude();
                myBDlatitude = location.getLatitude();
                myLocType = location.getLocType();
                mLocClient.stop();
                locFlag = false;
                // A usable fix resets the retry counter so later zero fixes get retries again.
                GlobalData.loCount = 0;
            }
        }, delayedTime);
    }

    private void sendLocation(final double lng, final double lat, final int type) {
        // The coordinate goes as longitude first, e.g. "106.5:29.6".
        JKX_API.getInstance().getPosition(lng + ":"
                + lat, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                LogUtils.e("Location", "------------------------");
                if (objectHttpResult.getCode() == 0) {
                    // Flag is set before parsing, so a non-numeric reply still blocks further
                    // scheduling until sendCoordinate runs again.
                    if (!nextTimeSended) {
                        nextTimeSended = true;
                        try {
                            // the returned data must be numeric, otherwise no job is scheduled
                            Integer.parseInt((String) objectHttpResult.getData());
                            JobScheduler jbScheduler = (JobScheduler) APP.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                            if (!jbScheduler.getAllPendingJobs().isEmpty()) {
                                // Cancels only the id stored in mLastJobId, and only when some job
                                // is pending.
                                jbScheduler.cancel(GlobalData.mLastJobId);
                            }
                            scheduleJob(5000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                JobScheduler jbScheduler = (JobScheduler) APP.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (!jbScheduler.getAllPendingJobs().isEmpty()) {
                    jbScheduler.cancel(GlobalData.mLastJobId);
                }
                // On a failed upload the next job waits at least 200000 ms.
                scheduleJob(200 * 1000);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void scheduleJob(int second) {
// Schedule a job to run
        JobScheduler jbScheduler = (JobScheduler) APP.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The id is post-incremented, so each scheduled job gets a fresh id.
        JobInfo.Builder builder = new JobInfo.Builder(GlobalData.mJobId++, GlobalData.mServiceComponent);
//设置延迟时间
        builder.setMinimumLatency(second);
//设置最长延迟时间
        builder.setOverrideDeadline(second + 20 * 1000);
//设置网络状态 任何网络状态都可以
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
//设置是否需要空闲状态
        builder.setRequiresDeviceIdle(false);
        //设置是否需要充电
        builder.setRequiresCharging(false);
        jbScheduler.schedule(builder.build());
    }

}
