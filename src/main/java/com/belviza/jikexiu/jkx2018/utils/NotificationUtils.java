/*
 * Builds notifications that open MainActivity and dismiss themselves when tapped, using the
 * channel-based platform builder on Android 8 and later and the support-library compat builder
 * below that. sendNotification is the entry point. On 8 and later it first registers the channel_1
 * channel through the lazily fetched NotificationManager, then builds the notification and marks
 * it non-clearable. It returns the Notification without posting it, so the caller must post it. A
 * static helper separately checks, by reflection into AppOpsManager, whether the app may post
 * notifications.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.jikexiu.android.engineer.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils extends ContextWrapper {

    /**
     * Channel id shared by createNotificationChannel and getChannelNotification; on Android 8 and
     * later a notification built for a channel id that was never created is not shown.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    private NotificationManager manager;
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    public NotificationUtils(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(id,name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetched on first use and cached per instance; within this class, only channel creation uses
     * it.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title,String content) {

        Intent intent = new Intent(APP.getAppContext(), MainActivity.class);

        // Both builders use request code 1001, the same target Intent and flags 0, so repeated
        // calls get back the existing PendingIntent from the system rather than a new one each
        // time.
        return new Notification.Builder(getApplicationContext(), id)
                //设置跳转
                .setContentIntent(PendingIntent.getActivity(APP.getAppContext(), 1001, intent, 0))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder getNotification_25(String title,String content) {
        Intent intent = new Intent(APP.getAppContext(), MainActivity.class);

        return new NotificationCompat.Builder(getApplicationContext())
                //设置跳转
                .setContentIntent(PendingIntent.getActivity(APP.getAppContext(), 1001, intent, 0))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    public Notification sendNotification(String title,String content) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not throw, so this runs on every
            // send; an existing channel keeps the importance it was first created with.
            createNotificationChannel();
            Notification notification = getChannelNotification(title,content).build();
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            return notification;
        } else {
            Notification notification = getNotification_25(title,content).build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            return notification;
        }

    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                return;
            }
        }
    };


    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {

        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        // Looks up AppOpsManager.checkOpNoThrow and the OP_POST_NOTIFICATION constant by
        // reflection and returns true only when the result equals MODE_ALLOWED. Any of the five
        // caught reflection exceptions ends in false, which reports notifications as disabled.
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored; its int value is the op code
            // passed as the first argument. A cast or unboxing failure here is not caught and
            // propagates to the caller.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
