/*
 * Places a phone call from the current top activity to the number set beforehand. When callbacks
 * are enabled, it also watches the call state and reports 1 when the line goes from idle to
 * off-hook and 2 when it returns to idle. It is a process-wide singleton configured through
 * chained setters, and that configuration persists between calls, so setNeedCallback, setPhoneNum
 * and setPhoneListener should be set before each start.
 */
package com.belviza.jikexiu.jkx2018.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;

//在清单文件中添加读取打电话权限
public class PhoneManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile PhoneManager instance;
    private int mCurrentState = 0;//当前状态
    /**
     * Changes only on the two reported transitions, so other states such as ringing do not
     * overwrite it. The sequence idle, off-hook, idle yields callbacks 1 then 2. Because it lives
     * in the singleton, it carries over between calls.
     */
    private int mOldState = 0;//老状态
    private boolean mNeedCallBack;//是否需要回调
    private PhoneListener mListener;
    private TelephonyManager tManager;
    private Context mContext;
    private PhoneStateListener listener = null;
    private String mPhoneNum;

    private PhoneManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the context from the first call is kept. Contexts passed on later calls are ignored.
     */
    public static PhoneManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneManager.class) {
                if (instance == null) {
                    instance = new PhoneManager(context);
                }
            }
        }
        return instance;
    }

    public PhoneManager setNeedCallback(boolean needCallBack) {
        this.mNeedCallBack = needCallBack;
        return this;
    }

    public PhoneManager setPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
        return this;
    }

    public PhoneManager setPhoneListener(PhoneListener listener) {
        this.mListener = listener;
        return this;
    }

    public void start() {
        try {
            //1,初始化手机管理器
            tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            //2,初始化监听器
            if (mNeedCallBack) {
                // The old listener is unregistered before it is replaced, so only one listener
                // receives call events.
                if (listener != null) {
                    tManager.listen(listener, PhoneStateListener.LISTEN_NONE);
                }
                listener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {//状态改变会执行此方法
                        mCurrentState = state;
                        if (mOldState == TelephonyManager.CALL_STATE_IDLE && mCurrentState == TelephonyManager.CALL_STATE_OFFHOOK) {
                            mOldState = state;
                            // mListener must be set whenever callbacks are enabled; otherwise this
                            // call throws when the state changes.
                            mListener.onCallStateChanged(1, incomingNumber);
                        } else if (mOldState == TelephonyManager.CALL_STATE_OFFHOOK && mCurrentState == TelephonyManager.CALL_STATE_IDLE) {
                            mOldState = state;
                            mListener.onCallStateChanged(2, incomingNumber);
                        }
                    }
                };
            }
            //3，监听电话状态
            if (listener != null) {
                tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            // A setup failure is only shown as a toast, and the call below is still attempted.
            e.printStackTrace();
            ToastUtil.show("初始化电话报错" + e.toString());
        }
        try {
            //4，真正打电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
            Activity activity = ActivityUtils.getTopActivity();
            activity.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.show("拨打电话报错" + e.toString());
        }
    }

    public interface PhoneListener {
        void onCallStateChanged(int state, String incomingNumber);
    }
}
