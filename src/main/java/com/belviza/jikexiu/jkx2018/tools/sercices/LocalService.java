/*
 * Keeps a binding to RemoteService with BIND_IMPORTANT and reconnects when that binding drops.
 * onCreate makes the single connection object, each start command binds with it, and its
 * disconnect callback starts and binds RemoteService again.
 */
package com.belviza.jikexiu.jkx2018.tools.sercices;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;

public class LocalService extends Service {

    private ServiceConnection conn;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Runs from onCreate, which precedes onStartCommand, so conn is set before the first bind.
     */
    private void init() {
        if (conn == null) {
            conn = new MyServiceConnection();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // No binder is offered, so clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("LocalService","本地进程启动");
        Intent intentx = new Intent();
        intentx.setClass(this, RemoteService.class);
        this.bindService(intentx,conn, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    /**
     * 链接
     */
    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            System.out.println("获取连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the bound service's process ends; the explicit start plus a rebind with
            // the same conn restores the link.
            LogUtils.e("LocalService","远程连接被干掉了");
            LocalService.this.startService(new Intent(LocalService.this, RemoteService.class));
            LocalService.this.bindService(new Intent(LocalService.this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        }
    }
}
