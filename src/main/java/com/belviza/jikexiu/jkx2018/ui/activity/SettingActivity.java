/*
 * Runs the engineer settings screen. initView looks up the rows, makes this activity their click
 * listener, puts the installed version in a label and starts a work-state request. onClick sends
 * four rows to the shared webview route with a host-based URL and a title, and opens three other
 * screens. It can also start a version check, or, for the logout button, ask for confirmation
 * before calling the logout API. Network replies come back through Observer callbacks, which set
 * labels, show toasts or pass update details to AppUpdateSettingUtils. The hud field holds the
 * logout progress spinner from confirmation until a callback dismisses it.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.CheckVersionModel;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.utils.AppUpdateSettingUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Objects;

/**
 * ARouter opens this screen by this path string, so callers must build exactly the same path.
 */
@Route(path = "/app/settingss")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mClose, backBtn;
    /**
     * Hint labels beside the rows. In this class only mHint1 (work state) and mHint6 (version)
     * ever get text.
     */
    private TextView mHint1,mHint2,mHint3,mHint4,mHint5,mHint6, mStatus;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status bar spacer is shown and sized to the status bar only on API 23 and up; on
        // older versions it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

        Button my_setting_loginOut = findViewById(R.id.my_setting_loginOut);
        LinearLayout ll_my_setting_1 = findViewById(R.id.ll_my_setting_1);
        LinearLayout ll_my_setting_2 = findViewById(R.id.ll_my_setting_2);
        LinearLayout ll_my_setting_3 = findViewById(R.id.ll_my_setting_3);
        LinearLayout ll_my_setting_4 = findViewById(R.id.ll_my_setting_4);
        LinearLayout ll_my_setting_5 = findViewById(R.id.ll_my_setting_5);
        LinearLayout ll_my_setting_6 = findViewById(R.id.ll_my_setting_6);
        LinearLayout ll_my_setting_7 = findViewById(R.id.ll_my_setting_7);
        LinearLayout ll_my_setting_8 = findViewById(R.id.ll_my_setting_8);

        LinearLayout ll_my_setting_9 = findViewById(R.id.ll_my_setting_9);


        // This activity is the single listener for the logout button and all nine rows, and
        // onClick tells them apart by view id.
        my_setting_loginOut.setOnClickListener(this);
        ll_my_setting_1.setOnClickListener(this);
        ll_my_setting_2.setOnClickListener(this);
        ll_my_setting_3.setOnClickListener(this);
        ll_my_setting_4.setOnClickListener(this);
        ll_my_setting_5.setOnClickListener(this);
        ll_my_setting_6.setOnClickListener(this);
        ll_my_setting_7.setOnClickListener(this);
        ll_my_setting_8.setOnClickListener(this);
        ll_my_setting_9.setOnClickListener(this);

        mHint1 = findViewById(R.id.tv_my_setting_hint_1);
        mHint2 = findViewById(R.id.tv_my_setting_hint_2);
        mHint3 = findViewById(R.id.tv_my_setting_hint_3);
        mHint4 = findViewById(R.id.tv_my_setting_hint_4);
        mHint5 = findViewById(R.id.tv_my_setting_hint_5);
        mHint6 = findViewById(R.id.tv_my_setting_hint_6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }
        // The helper returns an empty string when the package lookup throws. So a version name of
        // 2.3.1 shows as V2.3.1, and a failed lookup shows just V.
        String mVersion = getLocalVersionName(mContext);
        mHint6.setText("V"+mVersion);
        // Sends the work-state request; mHint1 is filled in later, when the reply arrives.
        initData2();


        //长按事件
        ll_my_setting_5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the version row copies the channel id to the clipboard and shows
                // it in a toast. A blank id, or the value "0", means registration has not
                // finished, so only a notice is shown and nothing is copied. Any exception, such
                // as a missing clipboard service, is printed and the press is still consumed.
                try {
                    String cid = AppManager.getInstance().getChannelId();
                    if (StringUtils.isNotBlank(cid) && !cid.equals("0")){

                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(cid);
                        ToastUtil.showShort(cid);
                    }else {
                        ToastUtil.showShort("还未注册成功");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the normal click does not fire on
                // release.
                return true;
            }
        });




    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no case here does nothing.
        switch (view.getId()){
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.my_setting_loginOut:
               loginOutEvent();
                break;
            case R.id.ll_my_setting_1: //工作状态
                HashMap<String, String> params = new HashMap<>();
                params.put("titleStr", "工作状态");
                params.put("url", AppManager.getInstance().getHost() + "queryEngineerStopDate");
                // The URL is the current host with a fixed path appended directly, with no
                // separator added, so the host value must already end with whatever separator the
                // path needs. The same pattern is used by the next three rows.
                ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url", AppManager.getInstance().getHost() + "queryEngineerStopDate")
                        .withString("title", "工作状态")
                        .navigation();
                break;
            case R.id.ll_my_setting_2: //提醒客服
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("titleStr", "提醒客服");
                params2.put("url", AppManager.getInstance().getHost() + "queryEngineerAssignEmind");

                ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url", AppManager.getInstance().getHost() + "queryEngineerAssignEmind")
                        .withString("title", "提醒客服")
                        .navigation();
                break;
            case R.id.ll_my_setting_3: //我的资料
                HashMap<String, String> params3 = new HashMap<>();
                params3.put("titleStr", "我的资料");
                params3.put("url", AppManager.getInstance().getHost() + "queryEngineerInfo");
                ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url", AppManager.getInstance().getHost() + "queryEngineerInfo")
                        .withString("title", "我的资料")
                        .navigation();
                break;
            case R.id.ll_my_setting_4: //修改密码
                HashMap<String, String> params4 = new HashMap<>();
                params4.put("titleStr", "修改密码");
                params4.put("url", AppManager.getInstance().getHost() + "showEditPas");
                ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url", AppManager.getInstance().getHost() + "showEditPas")
                        .withString("title", "修改密码")
                        .navigation();
                break;
            case R.id.ll_my_setting_5: //检查版本
                // Starts the version check on a new thread for each tap; the result is handled in
                // CheckServerVersion1's observer.
                requestGetVersion();
                break;
            case R.id.ll_my_setting_7:
                startActivity(new Intent(mContext, OffineActivity.class));
                break;
            case R.id.ll_my_setting_8:
                startActivity(new Intent(mContext, JkHelprActivity.class));
                break;
            case R.id.ll_my_setting_9:



                startActivity(new Intent(mContext, ConfigHomeActivity.class));

                break;
        }
    }

    /**
     *  初始化startStatus
     */
    private void initData2(){
        // The label is set only from onNext. onError is empty, so after a network failure mHint1
        // keeps its text from the layout.
        JKX_API.getInstance().getEngWorkState(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // A reply code of 0 means success; any other code only shows the server's message
                // in a toast.
                HttpResult bean = (HttpResult) o;
                if (bean.getCode() == 0) {
                    // The data is parsed as a double and rounded up. For example, "0" or "-0.5"
                    // gives 0 (taking orders), while "0.2" or "1" gives 1 (stopped). Any
                    // non-numeric data makes Double.valueOf throw NumberFormatException inside
                    // onNext.
                    int state = (int) Math.ceil(Double.valueOf(bean.getData().toString()));
                    if (state == 0) {
                        mHint1.setText("正常接单");
                    } else {
                        mHint1.setText("停止接单");
                    }
                } else {
                    ToastUtil.showShort(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取版本号名称
     * @param context 上下文
     */
    public static String getLocalVersionName(Context context) {
        // Starts as an empty string, so a failed package lookup returns "" rather than null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private void requestGetVersion() {
        new Thread(new CheckServerVersion1()).start();
    }

    /**
     * Runnable that sends the version request. Its observer decides from the reply whether to pass
     * the version id, intro, download url and type flag to AppUpdateSettingUtils.
     */
    private class CheckServerVersion1 implements Runnable {

        @Override
        public void run() {
            JKX_API.getInstance().getVersion(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    CheckVersionModel bean = (CheckVersionModel) o;
                    // Here success is the string code "0", unlike the integer code in HttpResult.
                    // Any other code is ignored with no message.
                    if (bean.getCode().equals("0")) {
                        String url = bean.getData().getUrl();
                        String vid = bean.getData().getVid();
                        String intro = bean.getData().getIntro();
                        Boolean type = true;
                        // A type of "0" turns the flag off, and any other value turns it on; the
                        // flag goes to updateApp as its boolean argument.
                        if (bean.getData().getType().equals("0")) {
                            type = false;
                        } else {
                            type = true;
                        }
                        // The updater is given this activity only while mContext is set.
                        if (mContext != null) {
                            AppUpdateSettingUtils.newInstance().updateApp(SettingActivity.this, vid, type, intro, url);
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only errors raised by the request itself reach here. A reply with a non-zero
                    // code shows nothing.
                    ToastUtil.showShort("检查版本失败");
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }



    /**
     * 获取版本号
     */
    public static int getLocalVersion(Context context) {
        // Returns 0 when the lookup throws. versionCode is the integer build number, unlike the
        // name shown in mHint6.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }




    /**
     * 退出登录
     */
    private void loginOutEvent(){
        // No request is sent until the positive button is pressed. The negative button's listener
        // is empty, so cancelling never calls the logout API.
        IosPopupDialog iosPopupDialog = new IosPopupDialog(mContext);
        iosPopupDialog.setTitle("提示")
                .setMessage("确定退出")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // requireNonNull throws if mContext is null, before any spinner or request
                        // exists. The spinner is stored in hud so that each observer callback can
                        // close it.
                        hud = KProgressHUD.create(Objects.requireNonNull(mContext))
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("退出登录中...");
                        hud.show();
                        JKX_API.getInstance().loginOut(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Dismissal is attempted in onNext, onError and onComplete, so the
                                // spinner closes whichever of them arrives. Any exception from
                                // dismiss is ignored so the rest of the handler still runs.
                                if (hud != null) {
                                    try {
                                        hud.dismiss();
                                    } catch (Exception ignored) {
                                    }
                                }
                                HttpResult bean = (HttpResult) o;
                                // On code 0 the app-wide logout runs first and then this screen
                                // finishes. Any other code leaves the session as it was and shows
                                // the server's message.
                                if (bean.getCode() == 0) {
                                    ToastUtil.showShort("退出成功");
                                    AppManager.getInstance().mainLoginOut();
                                    finish();
                                }else {
                                    ToastUtil.showShort(bean.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (hud != null) {
                                    try {
                                        hud.dismiss();
                                    } catch (Exception ignored) {
                                    }
                                }
                                // Network failures show a fixed failure toast and leave the user
                                // logged in.
                                ToastUtil.showShort("退出登录失败");
                            }

                            @Override
                            public void onComplete() {
                                if (hud != null) {
                                    try {
                                        hud.dismiss();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }


    @Override
    protected int getLayoutResource() {
        // Layout that holds every id looked up in initView and handled in onClick.
        return R.layout.activity_setting;
    }

}
