package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.sercices.ChannleIdJob;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReminderDetailsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.StartActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoDetailActivity;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push id reaches the stand-in and pushes are acknowledged; a push shows, sounds and opens its screen. */
public class PushTest extends StandInTest {
    private final List<DataSource> sounds = Collections.synchronizedList(new ArrayList<>());
    private Application app;

    @Before
    public void signIn() {
        logIn();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The media player stands in for the speaker: it records what it is given to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(800, 0);
        });
    }

    /** The push registration id is sent to the stand-in, which keeps it for the engineer. */
    @Test
    public void registrationIdReachesStandIn() {
        String id = JPushInterface.getRegistrationID(app);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id));
        waitFor(() -> received("setChannelId", "channelId", id) && SpUtils.getChannleidEnable(app));
        assertEquals(id, AppManager.getInstance().getChannelId());
    }

    /** Logged out, the id is only kept; the retry job sends the kept id once the engineer is logged in. */
    @Test
    public void idIsKeptWhileLoggedOutAndResentByJob() throws Throwable {
        AppManager.getInstance().setLogin(false);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        String id = JPushInterface.getRegistrationID(app);
        for (server.StandInServer.Request r : server.requests("setChannelId")) {
            assertTrue("sent while logged out", !id.equals(r.param("channelId"))); // (earlier tests' ids may still arrive)
        }
        assertEquals(id, AppManager.getInstance().getChannelId());

        logIn();
        new ChannleIdJob(app).onRun();
        waitFor(() -> received("setChannelId", "channelId", id));
    }

    /** An order push is acknowledged, plays its sound, shows a notification, and a tap opens the order. */
    @Test
    public void orderPushShowsSoundsAndOpensOrder() throws Exception {
        appInForeground();
        deliver(7, "{\"opType\":\"1\",\"msgType\":\"1\",\"orderId\":\"JKX2001\",\"msgId\":\"M1\",\"id\":\"P1\",\"notifyId\":\"N1\",\"sound\":\"default.wav\"}");
        waitFor(() -> received("setPushReceive", "id", "P1") && received("message/receive", "messageId", "N1"));
        File sound = new File(PathUtil.getCache2(), "default.mp3"); // the push's sound, copied from the assets
        assertTrue(sound.length() > 0);
        assertEquals(Collections.singletonList(DataSource.toDataSource(app, Uri.fromFile(sound))), sounds);

        Notification shown = notification(7);
        assertEquals("新订单", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("JKX2001", opened.getStringExtra("orderId"));
    }

    /** Each type names its screen: notice page, policy, reminder, to-do and the grab page. */
    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        appInForeground();
        deliver(11, "{\"opType\":\"1\",\"msgType\":\"0\",\"notifyId\":\"N7\",\"id\":\"P11\"}");
        Intent notice = target(11);
        assertEquals(BaseFragmentActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(9, notice.getIntExtra("type", 0));
        assertEquals(server.host() + "queryNotifyInfo?notifyId=N7", noticeUrl(notice));

        deliver(12, "{\"opType\":\"1\",\"msgType\":\"5\",\"id\":\"P12\",\"url\":\"jkxe://app?path=insureDetail&policyId=PL9001\"}");
        assertEquals(SafeBuyDetailActivity.class.getName(), target(12).getComponent().getClassName());
        assertEquals("PL9001", target(12).getStringExtra("policyId"));

        deliver(13, "{\"opType\":\"1\",\"msgType\":\"5\",\"id\":\"P13\",\"url\":\"jkxe://app?path=reminderdetail&orderid=JKX2001\"}");
        assertEquals(ReminderDetailsActivity.class.getName(), target(13).getComponent().getClassName());
        assertEquals("JKX2001", target(13).getStringExtra("orderId"));

        deliver(14, "{\"opType\":\"1\",\"id\":\"P14\",\"url\":\"jkxe://app?path=todoDetails&todoId=T5\"}");
        assertEquals(TodoDetailActivity.class.getName(), target(14).getComponent().getClassName());
        assertEquals("T5", target(14).getStringExtra("todoId"));

        deliver(15, "{\"opType\":\"1\",\"msgType\":\"2\",\"orderId\":\"JKX3001\",\"id\":\"P15\",\"url\":\"http://old.host/si/app/grab/orderDetail/JKX3001\"}");
        assertEquals(server.host() + "grab/orderDetail/JKX3001", noticeUrl(target(15)));
    }

    /** A push without opType (a receipt id and a sound only) is acknowledged, with no screen to open. */
    @Test
    public void pushWithoutOpTypeIsOnlyAcknowledged() {
        appInForeground();
        deliver(16, "{\"id\":\"P16\",\"sound\":\"default.wav\"}");
        waitFor(() -> received("setPushReceive", "id", "P16"));
    }

    /** From a cold start, tapping a notice push goes through the splash and the main screen to the notice page. */
    @Test
    public void coldStartTapOpensNoticeThroughStart() {
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 21)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"opType\":\"1\",\"msgType\":\"0\",\"notifyId\":\"N9\",\"id\":\"P21\"}");
        app.sendBroadcast(tap);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("jumpLaunch", false));

        StartActivity start = start(StartActivity.class, launch);
        MainActivity main = next(start, MainActivity.class);
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(server.host() + "queryNotifyInfo?notifyId=N9", noticeUrl(notice));
    }

    // ---- helpers ----

    /** Whether the stand-in got a request for path with param = value (earlier tests' requests may still come in). */
    private static boolean received(String path, String param, String value) {
        return server.requests(path).stream().anyMatch(r -> value.equals(r.param(param)));
    }

    private void appInForeground() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Delivers a push notification as JPush does: a broadcast with its id, title, text and extras. */
    private void deliver(int notificationId, String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新订单")
                .putExtra(JPushInterface.EXTRA_ALERT, "您有一个新订单")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(int id) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertTrue("no notification " + id, n != null);
        return n;
    }

    /** The screen a tap on the notification opens. */
    private Intent target(int id) {
        return shadowOf(notification(id).contentIntent).getSavedIntent();
    }

    @SuppressWarnings("unchecked")
    private static String noticeUrl(Intent intent) {
        Bundle data = intent.getBundleExtra("data");
        return (String) ((HashMap<String, Object>) data.getSerializable("selectListDic")).get("url");
    }
}
