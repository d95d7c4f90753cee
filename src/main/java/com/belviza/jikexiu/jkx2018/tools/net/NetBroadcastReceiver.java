/*
 * Turns connectivity-change broadcasts into a call on one static listener, passing the state code
 * that NetUtil.getNetWorkState computes for the current context.
 */
package com.belviza.jikexiu.jkx2018.tools.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * 类描述：网络监听广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Only one listener is held; setEvevt replaces it, and null stops delivery.
     */
    public static NetEvevt evevt;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action makes getAction().equals throw, which lands in the catch and is
        // only printed.
        try {
            Log.i("NetBroadcastReceiver", "NetBroadcastReceiver changed");
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (context != null) {
                    int netWorkState = NetUtil.getNetWorkState(context);
                    if (evevt != null) {
                        evevt.onNetChange(netWorkState);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setEvevt(NetEvevt event) {
        evevt = event;
    }

    // 自定义接口
    public interface NetEvevt {
        public void onNetChange(int netWorkState);
    }
}
