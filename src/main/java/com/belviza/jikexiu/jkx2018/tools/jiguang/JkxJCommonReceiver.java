/*
 * Handles push-notification callbacks from the JPush SDK and turns each payload into app
 * behaviour. On arrival, Gson parses the JSON extras into a Map. The code then may play a named
 * sound, reports receipt to the server, wakes the home-screen widget for msgType 2 and, for opType
 * 1, picks a target screen from msgType and url. If ServiceHelper.isAppAlive returns 0, the
 * launcher activity starts at once with the routing data in a bundle. Otherwise the SDK's
 * notification is cleared and reposted with a tap action that opens the chosen screen. Taps,
 * registration and connection events follow similar paths, and every server call goes through
 * JKX_API with RxJava Observers that only log or save flags in SpUtils.
 */
package com.belviza.jikexiu.jkx2018.tools.jiguang;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.sercices.ChannleIdJob;
import com.belviza.jikexiu.jkx2018.tools.sercices.JkxMmWidgetProvider;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReminderDetailsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoListActivity;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.ycbjie.notificationlib.NotificationUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK calls these overrides for each push event; the ones that only call super or have empty
 * bodies keep the base class behaviour.
 */
public class JkxJCommonReceiver extends JPushMessageReceiver {
    private static final String TAG = "JkxJCommonReceiver";

    /**
     * Custom in-app messages are ignored; only notification arrival and taps drive routing and
     * receipts.
     */
    @Override
    public void onMessage(Context context, final CustomMessage customMessage) {

    }

    /**
     * 当极光推送到达的时候调用
     *
     * @param context             上下文
     * @param notificationMessage 消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtils.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        String notificationExtras = notificationMessage.notificationExtras;
        // Gson maps the extras into a raw HashMap, and JSON numbers come back as Double, so the
        // String casts below expect every field to arrive as a JSON string; null or empty extras
        // make fromJson return null.
        final Map data = new Gson().fromJson(notificationExtras, new HashMap().getClass());
        // A null or empty map skips sound, receipt and widget handling, so a notification without
        // extras is only logged.
        if (data != null && data.size() > 0) {
            //音频文件播放
            String sound = (String) data.get("sound");
            // APP.JKXReceiverPlayMP3 is a shared flag that throttles playback: it is cleared
            // before playing and set again 3000 ms later. Example: pushes at 0 s and 1 s play one
            // sound, and a third push at 3.5 s plays again.
            if (StringUtils.isNotBlank(sound)) {
                if (APP.JKXReceiverPlayMP3) {
                    APP.JKXReceiverPlayMP3 = false;
                    playSound(sound);
                    // new Handler() binds to the Looper of the calling thread, so the flag is
                    // reset on that thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            APP.JKXReceiverPlayMP3 = true;
                        }
                    }, 3000);
                }
            }
            //通知反馈接口
            postSetPushReceived((String) data.get("id"));
            //子母件数据接口
            String msgType = (String) data.get("msgType");
            // msgType 2 is an order-grabbing push; setComponent makes this an explicit broadcast
            // that reaches only JkxMmWidgetProvider.
            if (StringUtils.isNotBlank(msgType) && ("2").equals(msgType)) {
                Intent intent = new Intent(CommonData.JKX_MINI_WIDGET);
                Bundle bundle = new Bundle();
                bundle.putString("jkx_order_data", "");//用来判断是抢单数据还是订单数据并且同步桌面
                bundle.putString("jkx_grbbing_data", "1");//用来控制子类是否需要走抢单流程
                intent.putExtra("jkx_bundle_data", bundle);
                intent.setComponent(new ComponentName(context, JkxMmWidgetProvider.class));
                context.sendBroadcast(intent);
            }
        }
        // This second block over the same map does receipt and routing; only opType 1 builds a
        // destination.
        if (data != null && data.size() > 0) {
            postSetPushReceived((String) data.get("id"));
            String opType = (String) data.get("opType");
            String notifyId = (String) data.get("notifyId");
            // Any non-blank notifyId is acknowledged through messageReceive, whatever the opType.
            if (StringUtils.isNotBlank(notifyId)) {
                messageReceive(notifyId);
            }
            if ("1".equals(opType)) {
                Intent intent = null;
                String orderId = (String) data.get("orderId");
                String msgType = (String) data.get("msgType");
                String msgId = (String) data.get("msgId");
                String url = (String) data.get("url");
                HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                // msgType 0 is a notice. A url containing insureDetail opens the policy screen;
                // any other url shows the notice as a web page built from the host and notifyId.
                if ("0".equals(msgType) && !TextUtils.isEmpty(notifyId)) {
                    if (StringUtils.isNotBlank(url) && url.contains("insureDetail")) {
                        String mPolicyId = ""; //获取跳转到的 保单详情
                        // getQueryParameter returns null for a missing key and throws on an opaque
                        // URI; in the throwing case policyId stays the empty string.
                        try {
                            Uri mUri = Uri.parse(url);
                            mPolicyId = mUri.getQueryParameter("policyId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent = new Intent(context, SafeBuyDetailActivity.class);
                        intent.putExtra("policyId", mPolicyId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(context, BaseFragmentActivity.class);
                        mHashMap.put("postion", "notification_web");
                        mHashMap.put("titleStr", "");
                        // Host and path are joined with no separator. Example: host "h/" and
                        // notifyId "42" give "h/queryNotifyInfo?notifyId=42".
                        mHashMap.put("url", AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + notifyId);
                        intent.putExtra("type", BaseFragmentActivity.OTHER_WEB);
                        Bundle bundle = new Bundle();
                        // The map travels as a Serializable under selectListDic inside the bundle
                        // stored as the data extra, the same shape openBaseActivity builds.
                        bundle.putSerializable("selectListDic", mHashMap);
                        intent.putExtra("data", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    }
                }
                // msgTypes 1, 3 and 4 all open the order screen in mode 1 with only orderId
                // filled: title and mobile are empty, and category and status are 0. Here all
                // three require both orderId and msgId.
                if (("1".equals(msgType) || "3".equals(msgType) || "4".equals(msgType)) && (!TextUtils.isEmpty(orderId)) && (!TextUtils.isEmpty(msgId))) {
                    mHashMap.put("orderId", orderId);
                    mHashMap.put("postion", "notification_webInfo");
                    intent = new Intent(context, OrderFragmentActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("title", "");
                    intent.putExtra("mobile", "");
                    intent.putExtra("orderCategory", 0);
                    intent.putExtra("status", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // msgType 2 keeps the piece of the url after the first /si/app/ and appends it to
                // the app host. Example: "x/si/app/grab?id=7" becomes host + "grab?id=7". split
                // drops a trailing empty piece, so the length check requires text after the
                // separator.
                if ("2".equals(msgType) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(orderId) && url.split("/si/app/").length > 1) {
                    mHashMap.put("postion", "notification_QD");
                    mHashMap.put("titleStr", "");
                    String[] strs = url.split("/si/app/");
                    mHashMap.put("url", AppManager.getInstance().getHost() + strs[1]);
                    intent = new Intent(context, BaseFragmentActivity.class);
                    intent.putExtra("type", BaseFragmentActivity.OTHER_WEB);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectListDic", mHashMap);
                    intent.putExtra("data", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // msgType 5 routes by url content: a policyId query opens the policy detail, and a
                // reminderdetail url opens the reminder screen. These intents get
                // FLAG_ACTIVITY_NEW_TASK later in openNotaions. Any exception leaves intent
                // unchanged.
                if ("5".equals(msgType)) {
                    try {
                        if (url.contains("policyId")) {
                            Uri mUri = Uri.parse(url);
                            String mPath = mUri.getQueryParameter("path");
                            String mPolicyId = mUri.getQueryParameter("policyId");

                            intent = new Intent(context, SafeBuyDetailActivity.class);
                            intent.putExtra("policyId", mPolicyId);
                        }else if (url.contains("reminderdetail")) {
                            Uri mUri = Uri.parse(url);
                            // The query key is lowercase "orderid"; the screen reads the extra "orderId".
                            String mOrderId = mUri.getQueryParameter("orderid");

                            intent = new Intent(context, ReminderDetailsActivity.class);
                            intent.putExtra("orderId", mOrderId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotBlank(url) && url != null && url.contains("jkxe://app")) {
                    if (url.contains("jkxe://app?path=todoList")) {
                        try{
                            intent = new Intent(context, TodoListActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("handleStatu", "1");//其他页面跳转待办需要传值，跳转进来也要清一下
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (url.contains("jkxe://app?path=todoDetails")) {
                        try{
                            String mTodoId = Uri.parse(url).getQueryParameter("todoId"); //获取待办id

                            intent = new Intent(context, TodoDetailActivity.class);
                            intent.putExtra("todoId", mTodoId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A result of 0 is taken to mean the app is not running. The launcher activity
                // then starts at once with jumpLaunch and notion_data, and no notification is
                // posted. The intent built above is not used on this path, so only entries in
                // mHashMap reach the launcher.
                if (ServiceHelper.isAppAlive(context, context.getPackageName()) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("jumpLaunch", true);
                    bundle.putSerializable("notion_data", mHashMap);
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, hence the check.
                    Intent appLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (appLaunchIntent != null && context != null) {
                        // NEW_TASK is needed to start an activity from a receiver's context;
                        // RESET_TASK_IF_NEEDED brings the app's task to its launch state.
                        appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        appLaunchIntent.putExtras(bundle);
                        context.startActivity(appLaunchIntent);
                    }
                } else {
                    // When the app is alive, the SDK's notification is removed and openNotaions
                    // reposts one under the same id whose tap opens the chosen screen.
                    // MainActivity is the fallback when no branch matched.
                    JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                    if (intent == null) {
                        intent = new Intent(context, MainActivity.class);
                    }
                    LogUtils.e("AAAAAAAAAAAAAAAAAAAAA", notificationMessage.notificationId + "---------------------" + (String) data.get("id") + "--------==" + mHashMap);
                    openNotaions(context, notificationMessage, intent);
                }
            }
        }
    }

    /**
     * 当点击极光推送消息的时候调用
     *
     * @param context             上下文
     * @param notificationMessage 消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // The whole tap handler sits inside a Throwable catch, so a malformed payload or a missing
        // key only prints a stack trace and opens nothing.
        try {
            String notificationExtras = notificationMessage.notificationExtras;
            Map data = new Gson().fromJson(notificationExtras, new HashMap().getClass());
            if (data != null) {
                // Receipt is reported on tap as well as on arrival.
                postSetPushReceived((String) data.get("id"));
                String opType = (String) data.get("opType");
                String notifyId = (String) data.get("notifyId");
                if (opType.equals("1")) {
                    String orderId = (String) data.get("orderId");
                    String msgType = (String) data.get("msgType");
                    String msgId = (String) data.get("msgId");
                    String url = (String) data.get("url");

                    // Each msgType test is separate, but they compare one value, so at most one
                    // branch runs per tap.
                    if ("0".equals(msgType)) {//推送消息 展示一个web页 queryNotifyInfo?notifyId=" + notifyId
                        if (!TextUtils.isEmpty(notifyId)) {
                            goNotifyActivity(context, notifyId);
                        }
                    }

                    if ("1".equals(msgType)) {
                        if ((!TextUtils.isEmpty(orderId)) && (!TextUtils.isEmpty(msgId))) {
                            goOrderInfoActivity(context, msgId, orderId);
                        }
                    }

                    // Same url rewrite as on arrival: the text after /si/app/ is appended to the
                    // host. Launch-or-open follows the same rule as goNotifyActivity.
                    if ("2".equals(msgType)) //子母件数据
                    {
                        if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(orderId))) {
                            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                            mHashMap.put("postion", "notification_QD");
                            mHashMap.put("titleStr", "");
                            String[] strs = url.split("/si/app/");
                            mHashMap.put("url", AppManager.getInstance().getHost() + strs[1]);

                            if (ServiceHelper.isAppAlive(context, context.getPackageName()) == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("jumpLaunch", true);
                                bundle.putSerializable("notion_data", mHashMap);
                                Intent appLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                                appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                appLaunchIntent.putExtras(bundle);
                                context.startActivity(appLaunchIntent);
                            } else {

                                openBaseActivity(context, BaseFragmentActivity.OTHER_WEB, mHashMap);
                            }
                        }
                    }
                    // Unlike types 1 and 4, type 3 needs only orderId; msgId may be empty or null.
                    if ("3".equals(msgType)) {
                        if ((!TextUtils.isEmpty(orderId))) {
                            goOrderInfoActivity(context, msgId, orderId);
                        }
                    }
                    if ("4".equals(msgType)) {
                        if ((!TextUtils.isEmpty(orderId)) && (!TextUtils.isEmpty(msgId))) {
                            goOrderInfoActivity(context, msgId, orderId);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // Notification action buttons carry their identifier in this extra; the three known values
        // are only logged, and nothing else is started.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            LogUtils.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 当极光推送注册的时候调用
     *
     * @param context        上下文
     * @param registrationId id
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        try {
            // The id is read again from JPushInterface instead of the registrationId parameter. It
            // is stored in AppManager first, and it is posted only for a logged-in user.
            // Exceptions are printed and ignored.
            String registerId = JPushInterface.getRegistrationID(APP.getAppContext());
            AppManager.getInstance().setChannelId(registerId);
            if (AppManager.getInstance().isLogin()) {
                postChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
            }
            LogUtils.e(TAG, "[onRegister] " + registrationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Context context, boolean b) {
        // The registration sync from onRegister repeats on every connection callback, whatever the
        // boolean argument, but without the try/catch.
        String registerId = JPushInterface.getRegistrationID(APP.getAppContext());
        AppManager.getInstance().setChannelId(registerId);
        if (AppManager.getInstance().isLogin()) {
            postChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
        }

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // Command results from the SDK are only logged.
        LogUtils.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag, alias and mobile-number results are passed straight to the base class.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 播放推送音频，缺少缓存文件时从assets复制
     */
    private void playSound(String mString){
        try {
            String mFileName = "";
            try {
                // Everything from the first dot onward is replaced with .mp3. Example: "order.wav"
                // becomes "order.mp3", "a.b.c" becomes "a.mp3" and "alert" becomes "alert.mp3".
                mFileName = mString.replaceAll("\\..*$", "") + ".mp3";
            }catch (Exception e) {
                e.printStackTrace();
                mFileName = mString.replaceAll("\\..*$", "") + ".mp3";
            }

            // The sound is cached under PathUtil.getCache2(). On first use, the asset with the
            // same name is copied there, and later plays read the cached file.
            final File file = new File(PathUtil.getCache2(), mFileName);
            if (StringUtils.isBlank(file.getPath())) return;
            if(!file.exists()){
                InputStream inputStream;
                try {
                    inputStream = APP.getAppContext().getAssets().open(mFileName);
                    // available() sets the buffer size, and the whole asset is then written to the
                    // cache file in one write.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    FileOutputStream fos = null;
                    fos = new FileOutputStream(file);
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    // A copy failure is rethrown and caught by the outer catch, so no sound plays,
                    // and the next push tries the copy again.
                    throw new RuntimeException(e);
                }
            }
            // A fresh MediaPlayer is used for each play and released in the completion listener.
            MediaPlayer player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false from onError makes MediaPlayer call the completion listener,
                    // which releases the player after an error too.
                    return false;
                }
            });
            try {
                player.reset();
                player.setDataSource(APP.getAppContext(), Uri.fromFile(file));
                // prepare() is synchronous. If any step fails, the player is released here,
                // because the completion listener would not run.
                player.prepare();
                player.start();
            } catch (Exception e) {
                player.release();
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postChannelId(String channel) {
        // Blank ids are not sent.
        if (StringUtils.isBlank(channel)) return;

        JKX_API.getInstance().setChannelId(channel, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // Success records in SpUtils that the channel id is registered.
                SpUtils.putChannleidEnable(APP.getAppContext(), true);
                LogUtils.d(TAG, "通知注册成功");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "通知注册失败");
                // Failure records the flag as false and queues a ChannleIdJob on the app's job
                // manager in the background.
                SpUtils.putChannleidEnable(APP.getAppContext(), false);
                APP.getInstance().getJobManager().addJobInBackground(new ChannleIdJob(APP.getAppContext()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void postSetPushReceived(String id) {
        // Receipt for one push id; the result is only logged either way.
        JKX_API.getInstance().setPushReceive(id, new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                Log.d("JkxJCommonReceiver", "通知反馈成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("JkxJCommonReceiver", "通知反馈失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 开启BaseFragmentActivity 简单页面
     */
    private void openBaseActivity(Context context, int type, HashMap data) {
        // Opens a BaseFragmentActivity page from a receiver context: the type extra selects the
        // page, the map rides in the data bundle under selectListDic, and NEW_TASK is needed
        // because the context is not an activity.
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", data);
        intent.putExtra("data", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 开启OrderFragmentActivity 订单页面
     */
    private void openOrderBaseActivity(Context context,int type, Order_model data) {
        // Copies order fields into extras; a model without user info gives an empty mobile.
        Intent intent = new Intent(context, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", data.getId());
        intent.putExtra("title", data.getTitle());
        intent.putExtra("mobile", data.getUserExinfo() == null ? "" : data.getUserExinfo().getMobile());
        intent.putExtra("orderCategory", data.getOrderCategory());
        intent.putExtra("status", data.getStatus());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 推送消息 展示一个web页 queryNotifyInfo?notifyId=" + notifyId
     *
     * @param context
     * @param notifyId
     */
    private void goNotifyActivity(Context context, String notifyId) {
        // Builds the notice web address from the host and notifyId. It then either hands it to the
        // launcher (app not alive) or opens the web page directly.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("postion", "notification_web");
        mHashMap.put("titleStr", "");
        mHashMap.put("url", AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + notifyId);
        if (ServiceHelper.isAppAlive(context, context.getPackageName()) == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("jumpLaunch", true);
            bundle.putSerializable("notion_data", mHashMap);
            Intent appLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            appLaunchIntent.putExtras(bundle);
            context.startActivity(appLaunchIntent);
        } else {
            openBaseActivity(context, BaseFragmentActivity.OTHER_WEB, mHashMap);
        }
    }

    /**
     * 点击推送开启OrderFragmentActivity
     *
     * @param context
     * @param msgId
     * @param orderId
     */
    private void goOrderInfoActivity(Context context, String msgId, String orderId) {
        // Only orderId and the position marker go into the map for the launcher path; msgId is
        // accepted but not forwarded.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("orderId", orderId);
        mHashMap.put("postion", "notification_webInfo");
        if (ServiceHelper.isAppAlive(context, context.getPackageName()) == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("jumpLaunch", true);
            bundle.putSerializable("notion_data", mHashMap);
            Intent appLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            appLaunchIntent.putExtras(bundle);
            context.startActivity(appLaunchIntent);
        } else {
            // A minimal Order_model with the id, an empty title and category 0 is enough for
            // openOrderBaseActivity. Status and user info stay at whatever the new model holds.
            Order_model order_model = new Order_model();
            order_model.setId((String) mHashMap.get("orderId"));
            order_model.setTitle("");
            order_model.setOrderCategory(Integer.valueOf("0"));
            openOrderBaseActivity(context, 1, order_model);
        }
    }

    /**
     * 自定义通知
     */
    private void openNotaions(Context context, NotificationMessage notificationMessage, Intent intent) {
        NotificationUtils util = new NotificationUtils(context);
        // NEW_TASK is needed because the PendingIntent fires outside any activity, and what=3 goes
        // to the opened screen as an extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("what", 3);
        // The notification id is also the request code, so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when a notification with the same
        // id is posted again.
        PendingIntent pi = PendingIntent.getActivity(context, notificationMessage.notificationId, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        // The vibration array alternates wait and vibrate durations in milliseconds: wait 0,
        // vibrate 500, pause 1000, vibrate 1500.
        util.setOngoing(false)
                .setContentIntent(pi)
                .setTicker("来通知消息啦")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .sendNotification(notificationMessage.notificationId, notificationMessage.notificationTitle, notificationMessage.notificationContent, R.mipmap.ic_launcher);
    }

    /**
     * 通知接收推送回执
     *
     * @param notifyId
     */
    private void messageReceive(String notifyId) {
        // Sends the notify id with the current time in epoch milliseconds as the receipt
        // timestamp; success and failure log the same message.
        JKX_API.getInstance().messageReceive(notifyId, System.currentTimeMillis(),
                new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d("JkxJCommonReceiver", "推送回执");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("JkxJCommonReceiver", "推送回执");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
