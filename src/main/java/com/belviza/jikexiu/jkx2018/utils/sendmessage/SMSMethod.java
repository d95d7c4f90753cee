package com.belviza.jikexiu.jkx2018.utils.sendmessage;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Holder of the receiver for SMS send results. unregisterReceiver() removes it when one is
 * registered and may be called when none is.
 */
public class SMSMethod {

    private static SMSMethod sInstance;
    private final Context mContext;
    private BroadcastReceiver mReceiver;

    private SMSMethod(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SMSMethod getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SMSMethod(context);
        }
        return sInstance;
    }

    public void unregisterReceiver() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
