/*
 * Keeps a timer running for as long as the service lives, and each tick pokes the mini widget with
 * an explicit broadcast. The broadcast carries no data bundle, so a tick only redraws the widget's
 * time and status and restarts the provider's two-minute staleness countdown.
 */
package com.belviza.jikexiu.jkx2018.tools.sercices;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.constant.CommonData;

import java.util.Timer;
import java.util.TimerTask;

public class JkxMmService extends Service {

    private Timer mTimer;
    private TimerTask mTimerTask;
    private static final int UPDATE_TIME = 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("onCreate");
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(CommonData.JKX_MINI_WIDGET);
                intent.setComponent(new ComponentName(JkxMmService.this, JkxMmWidgetProvider.class));
                sendBroadcast(intent);
                LogUtils.e("sendx");
            }
        };
        // First tick after 1000 ms, then every 60000 ms, so the provider's 120000 ms countdown is
        // reset before it runs out.
        mTimer.schedule(mTimerTask, 1000, UPDATE_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimerTask.cancel();
        mTimer.cancel();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtils.e("onStartCommand");
        // START_STICKY asks the system to recreate the service, and with it the timer, after its
        // process is killed.
        return Service.START_STICKY;
    }
}
