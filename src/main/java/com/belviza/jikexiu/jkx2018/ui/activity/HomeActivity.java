/*
 * Home screen activity. It hosts MainFragment, rechecks permissions and services on every resume,
 * and routes push notifications to detail screens. onCreate loads the fragment, registers a
 * connectivity receiver and EventBus, and reports the push registration ID when the user is logged
 * in. Each onResume re-runs the location and storage dialogs, copies assets, requests location,
 * initializes OCR until that succeeds, consumes any "notion_data" map in the launch intent, and
 * starts background services. Notification maps from the intent or from EventBus both go through
 * events, which posts a message to mhandler, which opens the order or web screen. When
 * connectivity returns, onNetChange resubmits stored call records, and onDestroy releases EventBus
 * and the receiver.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.ActivityManager;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.constant.DataService;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.Callntity;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.net.NetBroadcastReceiver;
import com.belviza.jikexiu.jkx2018.tools.net.NetUtil;
import com.belviza.jikexiu.jkx2018.tools.sercices.ChannleIdJob;
import com.belviza.jikexiu.jkx2018.tools.sercices.JobHandlerService;
import com.belviza.jikexiu.jkx2018.tools.sercices.LocalService;
import com.belviza.jikexiu.jkx2018.tools.sercices.RemoteService;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.MainFragment;
import com.belviza.jikexiu.jkx2018.ui.jsweb.BaiduLocationUtil;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.utils.FileCopyAssets;
import com.belviza.jikexiu.jkx2018.utils.MapUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示主页的 activity
 */
public class HomeActivity extends SupportActivity implements NetBroadcastReceiver.NetEvevt {

    /**
     * Assigned only by jump when no MainFragment was restored, so it stays null after recreation
     * with an existing fragment; onActivityResult then falls back to the default handling.
     */
    private MainFragment mMainFragment;
    private NetBroadcastReceiver netBroadcastReceiver;
    private Context mContext;


    private MaterialDialog mDialogLocation, mDialogNotification;
    private MaterialDialog mDialogStorage;
    /**
     * Set to true when the user denies the location request, which stops later resumes from
     * requesting again until both location permissions are granted.
     */
    private boolean mLocationDenied;


    /**
     * Runs on the main thread. what 0 opens the order screen with type 1 for an Order_model, and
     * what 1 opens BaseFragmentActivity as OTHER_WEB with the notification map; events is the only
     * sender, and other codes are ignored.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    openOrderBaseActivity(1, (Order_model) msg.obj);
                    break;
                case 1:
                    openBaseActivity(BaseFragmentActivity.OTHER_WEB, (HashMap) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("HomeActivity", "onResume");
        // The location dialog is rebuilt or dismissed before the storage check, so both dialogs
        // can be showing at the same time.
        checkPre();

        // Without storage permission, any previous storage dialog is replaced by a new one. With
        // the permission, the assets listed in "assets.lst.txt" are copied on each resume, and
        // failures are only printed.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mDialogStorage != null) {
                mDialogStorage.dismiss();
            }
            // Unlike the location dialog, this one has a cancel button, and both buttons dismiss
            // it; the settings button also opens the app details page.
            mDialogStorage = new MaterialDialog.Builder(HomeActivity.this).title("提示").content("极客修需要获取 '存储'相关的所有权限").positiveText("去设置")
                    .positiveColor(Color.parseColor("#FF5D22")).negativeText("取消").negativeColor(Color.parseColor("#666666"))
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                PermissionUtils.launchAppDetailsSettings();
                                dialog.dismiss();
                            } else if (which == DialogAction.NEGATIVE) {
                                dialog.dismiss();
                            }
                        }
                    }).show();
        } else {
            try {
                FileCopyAssets fileCopyAssets = new FileCopyAssets(mContext, "assets.lst.txt");
                fileCopyAssets.copy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The request runs while no denial has been recorded, or once both permissions are
        // granted. On grant, Baidu location starts with a listener that ignores the results; on
        // denial, the flag stops further prompts.
        if (!mLocationDenied || PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                BaiduLocationUtil.startService(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {

                    }
                });

            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                mLocationDenied = true;

            }
        }).request();
        }

        // APP.JKX_BAIDU_SCAN gates OCR setup. Success sets it to true, so later resumes skip this
        // step. Failure keeps it false and stores the error message, so the next resume tries
        // again.
        if (!APP.JKX_BAIDU_SCAN) {
            OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken accessToken) {
                    LogUtils.e("SUCCESS");
                    accessToken.getAccessToken();
                    APP.JKX_BAIDU_SCAN = true;
                }

                @Override
                public void onError(OCRError error) {
                    APP.JKX_BAIDU_SCAN = false;
                    SpUtils.putBaiduScanErrorMsg(mContext, error.getMessage());
                    LogUtils.e("FAIL", error.getMessage());
                }

            }, this, "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");

        }
        try {

            if (this.getIntent() != null) {
                Bundle bundle = this.getIntent().getExtras();
                if (bundle != null) {
                    // The extra is removed before it is handled, so a later resume with the same
                    // intent does not open the notification target a second time.
                    HashMap result_map = (HashMap) bundle.get("notion_data");
                    if (result_map != null) {
                        this.getIntent().removeExtra("notion_data");
                        events(result_map);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            openService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API 21–25 starts only JobHandlerService, and below 21 starts LocalService and RemoteService.
     * From API 26 (O) it starts nothing, because neither branch matches. Runs on every resume.
     */
    private void openService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    openJobService();
                }
            } else {
                openTwoService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTwoService() {
        Intent localService = new Intent(HomeActivity.this, LocalService.class);
        startService(localService);
        Intent remoteService = new Intent(HomeActivity.this, RemoteService.class);
        startService(remoteService);
    }

    private void openJobService() {
        Intent startServiceIntent = new Intent();
        startServiceIntent.setClass(HomeActivity.this, JobHandlerService.class);
        startService(startServiceIntent);

    }

    /**
     * The orientation is locked to portrait. On API 23 and above, the layout extends under a
     * transparent status bar. jump must run before registration so the content view and fragment
     * exist before events arrive.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        mContext = this;
        jump();
        registerReceiver();
        // The push registration ID is reported only for a logged-in user; postChannelId drops a
        // blank ID.
        if (AppManager.getInstance().isLogin()) {
            postChannelId(JPushInterface.getRegistrationID(APP.getAppContext()));
        }
        EventBus.getDefault().register(this);

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    /**
     * The location dialog cannot be cancelled and has only a settings button. It stays open until
     * a later resume finds the permission granted. Each resume without the permission dismisses the
     * stored dialog and builds a new one in its place.
     */
    private void checkPre() {
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mDialogLocation != null) {
                mDialogLocation.dismiss();
            }
            mDialogLocation = new MaterialDialog.Builder(HomeActivity.this).title("提示").content("请开启位置权限").positiveText("去设置")
                    .positiveColor(Color.parseColor("#FF5D22")).canceledOnTouchOutside(false)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                PermissionUtils.launchAppDetailsSettings();
                            }
                        }
                    }).show();
            mDialogLocation.setCancelable(false);
        } else {
            if (mDialogLocation != null) {
                mDialogLocation.dismiss();
            }
        }
    }

    /**
     * Sets the layout and adds MainFragment to fl_container only if none exists already, which
     * avoids a duplicate fragment after recreation. It also starts NewLocationService with the
     * application context.
     */
    public void jump() {
        setContentView(R.layout.home_activity_layout);
        if (findFragment(MainFragment.class) == null) {
            mMainFragment = MainFragment.newInstance();
            loadRootFragment(R.id.fl_container, mMainFragment);
        }
        /**
         * 启动地图初始化服务
         */
        Intent intent = new Intent(APP.getAppContext(), NewLocationService.class);
        APP.getAppContext().startService(intent);

    }

    /**
     * Results go to the fragment created here instead of the activity's default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mMainFragment != null) {
            mMainFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 is handled here. If the first result is granted, the same setup as jump
        // runs again without storing the fragment; otherwise a toast is shown and the activity
        // finishes.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setContentView(R.layout.home_activity_layout);
                if (findFragment(MainFragment.class) == null) {
                    loadRootFragment(R.id.fl_container, MainFragment.newInstance());
                }
                /**
                 * 启动地图初始化服务
                 */
                Intent intent = new Intent(APP.getAppContext(), NewLocationService.class);
                APP.getAppContext().startService(intent);
            } else {
                ToastUtils.showShort("请允许打开位置权限，否则将不能使用APP");
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        // Runs only when the whole app has gone to the background, not on moves between its own
        // screens, and then clears a stored "isNeedReLaunch" true back to false.
        if (!AppUtils.isAppForeground()) {
            Log.i("WH", "程序进入后台");
            Boolean isNeedReLaunch = SPUtils.getInstance().getBoolean("isNeedReLaunch", false);
            Log.i("WH", "isNeedReLaunch:" + isNeedReLaunch);
            if (isNeedReLaunch) {
                SPUtils.getInstance().put("isNeedReLaunch", false);
            }
        }
        super.onStop();
    }

    /**
     * 向接口提交推送注册 id
     */
    private void postChannelId(String channelId) {
        // A blank ID returns at once, so no request is made and the enable flag stays unchanged.
        if (StringUtils.isBlank(channelId)) {
            return;
        }
        JKX_API.getInstance().setChannelId(channelId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object bean) {
                // Each emitted value counts as success and marks the channel ID as enabled; the
                // response content is not checked.
                SpUtils.putChannleidEnable(APP.getAppContext(), true);

                Log.d("", "通知注册成功");
            }

            @Override
            public void onError(Throwable e) {
                // On failure the flag is cleared and a ChannleIdJob is queued on the app's job
                // manager in the background.
                SpUtils.putChannleidEnable(APP.getAppContext(), false);
                Log.d("", "通知注册失败");
                APP.getInstance().getJobManager().addJobInBackground(new ChannleIdJob(APP.getAppContext()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Listens for CONNECTIVITY_ACTION; setEvevt(this) makes the receiver call onNetChange here.
     * onDestroy unregisters it.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.setEvevt(this);
        registerReceiver(netBroadcastReceiver, intentFilter);
    }


    /**
     * threadMode = ThreadMode.MAIN 表示在主线程中处理数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> obj) {
        events(obj);
    }

    /**
     * The key is spelled "postion" and must match the sender. "notification_webInfo" opens an
     * order built from "orderId" with an empty title and category 0. "notification_QD" and
     * "notification_web" (a notice) forward the whole map. Both close every tracked activity first,
     * and any other value does nothing.
     */
    private void events(HashMap<String, String> obj) {
        if (obj.get("postion") != null && obj.get("postion").contentEquals("notification_webInfo")) {
            ActivityManager.finishAllActivity();
            Order_model order_model = new Order_model();
            order_model.setId(obj.get("orderId"));
            order_model.setTitle("");
            order_model.setOrderCategory(Integer.valueOf("0"));
            Message msg = new Message();
            msg.what = 0;
            msg.obj = order_model;
            mhandler.sendMessage(msg);
        } else if (obj.get("postion") != null && (obj.get("postion").contentEquals("notification_QD") || obj.get("postion").contentEquals("notification_web"))) {
            ActivityManager.finishAllActivity();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = obj;
            mhandler.sendMessage(msg);
        }
    }

    /**
     * Passes the order fields as extras. The mobile number becomes "" when the order has no user
     * extra info, so the extra is never null.
     */
    private void openOrderBaseActivity(int type, Order_model order_model) {
        Intent intent = new Intent(HomeActivity.this, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", order_model.getId());
        intent.putExtra("title", order_model.getTitle());
        intent.putExtra("mobile", order_model.getUserExinfo() == null ? "" : order_model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory", order_model.getOrderCategory());
        intent.putExtra("status", order_model.getStatus());
        startActivity(intent);
    }

    /**
     * The map travels as a Serializable named "selectListDic" inside a Bundle stored under the
     * "data" extra. FLAG_ACTIVITY_NEW_TASK starts the screen in a new task.
     */
    private void openBaseActivity(int type, HashMap map) {
        Intent intent = new Intent(HomeActivity.this, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", map);
        intent.putExtra("data", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openBaseActivity(int type, Order_model order_model) {
        Intent intent = new Intent(HomeActivity.this, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", order_model.getId());
        intent.putExtra("title", order_model.getTitle());
        intent.putExtra("mobile", order_model.getUserExinfo() == null ? "" : order_model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory", order_model.getOrderCategory());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered to match the registration in onCreate. The receiver unregister
        // is wrapped in try/catch because unregisterReceiver throws if the receiver is not
        // registered.
        EventBus.getDefault().unregister(this);
        try {
            if (netBroadcastReceiver != null) {
                unregisterReceiver(netBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNetChange(int netMobile) {
        LogUtils.e(netMobile);
        // On any connected state the timestamp is refreshed and
        // stored call records with a non-blank native call string are submitted again. That string
        // is split with "=" between key and value and "&" between pairs, so "a=1&b=2" gives keys a
        // and b.
        if (netMobile != NetUtil.NETWORK_NONE) {
            // A new DataService is created on each connected event; getTimeStamp runs before the
            // resubmission loop. A failure during the loop is printed and ends it.
            final DataService dataService = new DataService(mContext);
            dataService.getTimeStamp();
            try {
                List<Callntity> list = GreenDaoUtils.getInstance().getCallList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Callntity callntity = list.get(i);
                        if (callntity != null && StringUtils.isNotBlank(callntity.getNativeCall())) {
                            dataService.submitCallInfo(MapUtils.stringToMap(callntity.getNativeCall(), "=", "&"), callntity);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
