/*
 * Turns JPush broadcasts into app actions. On connection and registration events it stores the
 * registration ID and, when logged in, sends it to the server through postChannelId. When a
 * notification arrives it parses the JSON extras with parseBundleExtral, may play a cached sound,
 * sends two receipts (postSetPushReceived and messageReceive), and can tell the mini widget to
 * refresh. When a notification is tapped, it routes by msgType to a notice page, an order detail
 * screen or a web page. The static flag APP.JKXReceiverPlayMP3 is shared state: playSound clears
 * it when it starts and sets it again on each exit path, so only one sound plays at a time.
 */
package com.belviza.jikexiu.jkx2018.tools.jiguang;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.sercices.ChannleIdJob;
import com.belviza.jikexiu.jkx2018.tools.sercices.JkxMmWidgetProvider;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.StartActivity;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送的接收端
 */
public class JKXReceiver extends BroadcastReceiver {
    /**
     * Log tag used only for the results of the server calls below.
     */
    private static final String TAG = "JKX-EngineerApp";

    /**
     * Dispatches on the intent action. Any exception thrown in a branch is caught at the bottom
     * and only printed, so the rest of that branch is skipped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The extras are read once here, and only the two notification branches hand them to
            // parseBundleExtral.
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {//连接通知
                Log.d("WHWHR", "111:" + JPushInterface.getRegistrationID(APP.getAppContext()));
                // The registration ID is stored on every connection change, but it is posted to
                // the server only when logged in and the push connection is up.
                AppManager.getInstance().setChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
                //已登录时发送通道号
                if (AppManager.getInstance().isLogin()
                        && intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)) {
                    postChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
                }
            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {//注册广播
                Log.d("WHWHR", "222:" + JPushInterface.getRegistrationID(APP.getAppContext()));
                AppManager.getInstance().setChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
                //注册成功发送通道号
                if (AppManager.getInstance().isLogin()) {
                    postChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//自定义消息通知
                Log.d("WHWHR", "333");
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//通知到达时收到的广播,接收通知到的内容
                Log.d("WHWHR", "444");
                HashMap<String, String> extras = parseBundleExtral(bundle);
                // The map is null when the bundle has no EXTRA_EXTRA or its JSON does not parse.
                // Both null and an empty map skip the sound, the receipts and the widget refresh.
                if (extras != null && extras.size() > 0) {
                    String sound = extras.get("sound");
                    if (StringUtils.isNotBlank(sound)) {
                        // The flag is false while a sound is playing, so a notification that
                        // arrives during playback stays silent instead of overlapping.
                        if (APP.JKXReceiverPlayMP3) {
                            playSound(sound);
                        }
                    }
                    // This receipt reads the "id" key, while messageReceive below reads
                    // "notifyId". Each sends whatever value is present, null included.
                    postSetPushReceived(extras.get("id"));

                    //通知回执
                    try {
                        // Kept in its own try so that a failure in the receipt call does not skip
                        // the widget refresh that follows.
                        Log.d("WHWHR","555");
                        messageReceive(extras.get("notifyId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //msgType为2时通知小部件刷新抢单数据
                    String msgType = extras.get("msgType");
                    if (StringUtils.isNotBlank(msgType)) {
                        if ("2".equals(msgType)) {
                            // The explicit component means only JkxMmWidgetProvider gets this
                            // broadcast. Empty order data plus the grabbing flag "1" is the
                            // payload it receives for a grab-order data refresh.
                            Intent mm_intent = new Intent(CommonData.JKX_MINI_WIDGET);
                            Bundle bundle_mm = new Bundle();
                            bundle_mm.putString("jkx_order_data", "");
                            bundle_mm.putString("jkx_grbbing_data", "1");
                            mm_intent.putExtra("jkx_bundle_data", bundle_mm);
                            mm_intent.setComponent(new ComponentName(context, JkxMmWidgetProvider.class));
                            context.sendBroadcast(mm_intent);
                        }
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击打开了通知
                HashMap<String, String> extras = parseBundleExtral(bundle);
                Log.d("WHWHR","555");
                if (extras != null) {
                    // Opening a notification sends the same receipt as its arrival, so one tapped
                    // notice reports twice.
                    postSetPushReceived(extras.get("id"));
                    String opType = extras.get("opType");
                    //1 跳转，其他不跳转
                    if (!opType.equals("1")) {//不跳转
                        return;
                    }
                    String orderId = extras.get("orderId"); //订单号
                    String notifyId = extras.get("notifyId"); //详情id
                    String msgType = extras.get("msgType"); //跳转类型
                    String msgId = extras.get("msgId");
                    String msgUrl = extras.get("url");

                    // Routing by msgType: "0" opens the notice page (needs notifyId). "1" and "4"
                    // open order detail (need orderId and msgId). "2" opens a web page (needs url
                    // and orderId). "3" opens order detail with orderId alone. The values are
                    // exclusive, so at most one route fires.
                    if ("0".equals(msgType)) {//跳转到通知详情
                        if (!TextUtils.isEmpty(notifyId)) {
                            goNotifyActivity(context, notifyId);
                        }
                    }

                    if ("1".equals(msgType)) {//跳转到订单详情
                        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(msgId)) {
                            goOrderInfoActivity(context, msgId, orderId);
                        }
                    }
                    if ("2".equals(msgType)) {//跳转到web页面
                        if (!TextUtils.isEmpty(msgUrl) && !TextUtils.isEmpty(orderId)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("postion", "notification_QD");
                            map.put("titleStr", "");
                            // Example: "<base>/si/app/grab?id=5" splits into ["<base>",
                            // "grab?id=5"]. The second part is appended to AppManager's current
                            // host, which keeps the path and swaps the host.
                            String[] webUrl = msgUrl.split("/si/app/");
                            map.put("url", AppManager.getInstance().getHost() + webUrl[1]);
                            // In the background, the map goes to StartActivity with jumpLaunch set
                            // so the startup flow can open the page. In the foreground,
                            // BaseFragmentActivity is opened directly with the OTHER_WEB type.
                            if (!AppUtils.isAppForeground()) {
                                //在后台
                                Bundle data = new Bundle();
                                data.putBoolean("jumpLaunch", true);
                                data.putSerializable("notion_data", map);
                                ActivityUtils.startActivity(data, StartActivity.class);
                            } else {
                                openBaseActivity(context, BaseFragmentActivity.OTHER_WEB, map);
                            }
                        }
                    } else if ("3".equals(msgType)) {//跳转到订单详情
                        if (!TextUtils.isEmpty(orderId)) {
                            goOrderInfoActivity(context, msgId, orderId);
                        }
                    }
                    if ("4".equals(msgType)) {//跳转到订单详情
                        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(msgId)) {
                            goOrderInfoActivity(context, msgId, orderId);
                        }
                    }
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Log.d("WHWHR", "666");
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                Log.d("WHWHR", "777");
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                if (connected){ //push socket连接成功
                    if (AppManager.getInstance().isLogin()) {//已登录时才发送
                        Log.d("WHWHR","888");
                        postChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the sound named in a push. It replaces the name's extension with .mp3, looks for that
     * file in the PathUtil.getCache2() directory (copying it from assets the first time), then
     * plays it with MediaPlayer. The gate flag is cleared first, and every early return, failure
     * and completion sets it back to true.
     */
    private void playSound(String str) {
        APP.JKXReceiverPlayMP3 = false;
        //JPush接受消息到达时语音播报
        String fileName;
        try {
            // The regex removes everything from the first dot to the end. Examples: "order.wav"
            // gives "order.mp3", "order" gives "order.mp3", and "a.b.c" gives "a.mp3".
            fileName = str.replaceAll("\\..*$", "") + ".mp3";
        } catch (Exception e) {
            try {
                e.printStackTrace();
                fileName = str.replaceAll("\\..*$", "") + ".mp3";
            } catch (Exception e1) {
                e1.printStackTrace();
                APP.JKXReceiverPlayMP3 = true;
                return;
            }
        }

        MediaPlayer mediaPlayer = null;
        try {
            final String filePath = PathUtil.getCache2();
            File file = new File(filePath, fileName);
            if (file == null || StringUtils.isBlank(file.getPath())) {
                //播放文件是空的
                APP.JKXReceiverPlayMP3 = true;
                return;
            }
            //缓存中没有时从assets复制
            if (!file.exists()) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = APP.getAppContext().getAssets().open(fileName);
                    // The whole asset is read into one buffer whose size comes from available(),
                    // then written out in a single call.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    fos = new FileOutputStream(file);
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    CloseUtils.closeIOQuietly(is, fos);
                    file.delete();
                    APP.JKXReceiverPlayMP3 = true;
                    throw new RuntimeException(e);
                }
            }
            mediaPlayer = new MediaPlayer();
            // Completion releases the player and reopens the gate. The error listener returns
            // false, which on Android makes MediaPlayer call this completion listener too, so the
            // player is also released there.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    APP.JKXReceiverPlayMP3 = true;
                }

            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    APP.JKXReceiverPlayMP3 = true;
                    return false;
                }
            });
            mediaPlayer.reset();
            mediaPlayer.setDataSource(APP.getAppContext(), Uri.fromFile(file));
            // prepare() is synchronous, so the file is fully loaded on the receiver's thread
            // before start().
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // Any failure during setup or playback start releases the player if one was created,
            // so the gate never stays closed after an exception.
            APP.JKXReceiverPlayMP3 = true;
        }
    }


    /**
     * 通道号
     */
    private void postChannelId(String id) {
        // A blank ID sends no request and leaves the stored enable flag as it is.
        if (StringUtils.isBlank(id)) {
            return;
        }
        JKX_API.getInstance().setChannelId(id, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {//成功
                // The stored flag records whether the server accepted the current channel ID.
                SpUtils.putChannleidEnable(APP.getAppContext(), true);
                LogUtils.d(TAG, "通知注册成功");
            }

            @Override
            public void onError(Throwable e) {//异常
                LogUtils.d(TAG, "通知注册失败");
                SpUtils.putChannleidEnable(APP.getAppContext(), false);
                // On failure the flag is stored as false and a ChannleIdJob is queued in the
                // background on the app's job manager.
                APP.getInstance().getJobManager().addJobInBackground(new ChannleIdJob(APP.getAppContext()));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 消息反馈
     */
    private void postSetPushReceived(final String id) {
        // The id is passed as is, null included. The outcome is only logged; nothing is stored or
        // queued.
        JKX_API.getInstance().setPushReceive(id, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {//成功
                Log.d(TAG, "通知反馈成功");
            }

            @Override
            public void onError(Throwable e) {//异常
                Log.d(TAG, "通知反馈失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 打开BaseFragmentActivity
     */
    private void openBaseActivity(Context context, int type, HashMap<String, String> selectListDic) {
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity, and
        // starting an activity from it without the flag fails.
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        Bundle mBundle = new Bundle();
        // The map is nested in a Bundle under "data" with the key "selectListDic", while "type"
        // picks the screen BaseFragmentActivity shows.
        mBundle.putSerializable("selectListDic", selectListDic);
        intent.putExtra("data", mBundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开订单详情页面
     */
    private void openOrderBaseActivity(Context context, int type, Order_model order_model) {
        Intent intent = new Intent(context, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", order_model.getId());
        intent.putExtra("title", order_model.getTitle());
        // Mobile falls back to an empty string when there is no user info. Models built by
        // goOrderInfoActivity set no user info, so they send "".
        intent.putExtra("mobile", order_model.getUserExinfo() == null ? "" : order_model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory", order_model.getOrderCategory());
        intent.putExtra("status", order_model.getStatus());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开跳转通知详情
     */
    private void goNotifyActivity(Context context, String notifyId) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("postion", "notification_web");
        map.put("titleStr", "");
        // Example: notifyId "42" gives the host followed by "queryNotifyInfo?notifyId=42".
        map.put("url", AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + notifyId);
        // When ServiceHelper.isAppAlive returns 0, the package's launch intent is started with
        // jumpLaunch and notion_data, so the startup flow can forward to the page. Otherwise
        // BaseFragmentActivity opens the page directly.
        if (0 == ServiceHelper.isAppAlive(context, context.getPackageName())) {
            Bundle data = new Bundle();
            data.putBoolean("jumpLaunch", true);
            data.putSerializable("notion_data", map);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // RESET_TASK_IF_NEEDED together with NEW_TASK starts the app's launch entry as a fresh
            // task front.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtras(data);
            context.startActivity(intent);
        } else {
            openBaseActivity(context, BaseFragmentActivity.OTHER_WEB, map);
        }
    }

    /**
     * 打开订单详情
     */
    private void goOrderInfoActivity(Context context, String msgId, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("postion", "notification_webInfo");
        // Same alive check as goNotifyActivity. Here the launch intent carries only the orderId
        // and a position tag, and the startup flow resolves the detail from those.
        if (0 == ServiceHelper.isAppAlive(context, context.getPackageName())) {
            Bundle data = new Bundle();
            data.putBoolean("jumpLaunch", true);
            data.putSerializable("notion_data", map);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtras(data);
            context.startActivity(intent);
        } else {
            // Only the order ID is known here. Title is empty, category is 0 and status keeps the
            // model's default when opened as type 1.
            Order_model order_model = new Order_model();
            order_model.setId(map.get("orderId"));
            order_model.setTitle("");
            order_model.setOrderCategory(Integer.valueOf("0"));
            openOrderBaseActivity(context, 1, order_model);
        }
    }

    /**
     * 获取推送内容
     */
    private static HashMap<String, String> parseBundleExtral(Bundle extras) {
        // Walks the bundle keys and returns a map built from the first EXTRA_EXTRA JSON found.
        // Every JSON value goes through optString, so {"msgType":2} yields "2", and string
        // comparisons against "2" still match numeric values. It returns null when the key is
        // absent or empty, or when the JSON does not parse.
        try {
            for (String key : extras.keySet()) {
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {

                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {

                } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                    // An empty extra is skipped with continue, so with no other EXTRA_EXTRA key
                    // the loop ends and returns null.
                    if (TextUtils.isEmpty(extras.getString(JPushInterface.EXTRA_EXTRA))) {
                        continue;
                    }
                    JSONObject json = new JSONObject(extras.getString(JPushInterface.EXTRA_EXTRA));
                    @SuppressWarnings("unchecked")
                    Iterator<String> it = json.keys();

                    HashMap<String, String> map = new HashMap<String, String>();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        if (json.optString(myKey) != null) {
                            map.put(myKey, json.optString(myKey));
                        }
                    }
                    return map;
                }
            }
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    private void messageReceive(String notifyId) {

        // Sends the notice ID together with the current time in milliseconds as the receive time.
        // Both callbacks log the same text, and a failure is not queued or repeated.
        JKX_API.getInstance().messageReceive(notifyId, System.currentTimeMillis(), new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {//成功
                Log.d(TAG, "推送回执");
            }

            @Override
            public void onError(Throwable e) {//异常
                Log.d(TAG, "推送回执");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
