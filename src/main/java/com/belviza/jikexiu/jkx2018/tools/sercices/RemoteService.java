package com.belviza.jikexiu.jkx2018.tools.sercices;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;

/**
 * The other half of the keep-alive pair, run in the ":remote" process: the mirror of LocalService
 * with the two services swapped. It binds back to LocalService and restarts it when that binding
 * is lost.
 */
public class RemoteService extends Service {

    private ServiceConnection conn;

    @Override
    public void onCreate() {
        super.onCreate();
        if (conn == null) {
            conn = new MyServiceConnection();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A binder is returned so that LocalService's binding connects and can report the loss
        // of this process.
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("RemoteService", "远程进程启动");
        this.bindService(new Intent(this, LocalService.class), conn, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            System.out.println("获取连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("RemoteService", "本地连接被干掉了");
            RemoteService.this.startService(new Intent(RemoteService.this, LocalService.class));
            RemoteService.this.bindService(new Intent(RemoteService.this, LocalService.class), conn, Context.BIND_IMPORTANT);
        }
    }
}
