/*
 * A started service downloads Baidu offline map data for the city id passed in the "cityId" extra.
 * On API 26 and above, onCreate creates a low-importance channel and puts the service in the
 * foreground with an ongoing, indeterminate progress notification that opens OffineActivity. It
 * then creates and initializes an MKOfflineMap with this service as listener. onStartCommand
 * recreates that map if it is null and starts a download for any nonzero id; onDestroy destroys
 * and clears it.
 */
package com.belviza.jikexiu.jkx2018.tools.Location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.ui.activity.OffineActivity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.OfflineMapStateClienter;

public class OffineMapService extends Service implements MKOfflineMapListener {
    private String TAG = this.getClass().getSimpleName();

    private MKOfflineMap mOffline = null;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // A missing extra gives 0, which only initializes the map and starts nothing.
                int msg = intent.getIntExtra("cityId", 0);
                // Covers onCreate having returned early without creating the map.
                if (mOffline == null) {
                    mOffline = new MKOfflineMap();
                    mOffline.init(this);
                }
                if (msg != 0) {
                    mOffline.start(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so older versions skip the foreground
        // notification.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "jkx";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "极客修",
                    NotificationManager.IMPORTANCE_LOW);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Returning here skips the map setup below; onStartCommand then creates it lazily.
            if (null == manager)
                return;
            manager.createNotificationChannel(channel);
            Intent intent = new Intent(APP.getAppContext(), OffineActivity.class);
            // Tapping the notification opens OffineActivity, with request code 1010.
            PendingIntent pendingIntent = PendingIntent.getActivity(APP.getAppContext(), 1010, intent, 0);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setContentTitle("文件下载")
                    .setContentText("1111111111111111111")
                    .setProgress(100, 2, true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            // Id 101 ties the notification to this service while it runs in the foreground.
            startForeground(101, notification);
        }

        mOffline = new MKOfflineMap();
        mOffline.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy");
        if (mOffline != null) {
            mOffline.destroy();
            mOffline = null;
        }
    }

    @Override
    public void onGetOfflineMapState(int i, int i1) {

    }

    OfflineMapStateClienter offlineMapStateClienter;


}
