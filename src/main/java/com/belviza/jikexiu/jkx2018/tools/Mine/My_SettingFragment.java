/*
 * Settings screen with a close button, a sign-out button and nine clickable rows, all sent through
 * one onClick that switches on the view id. Rows 1–4 open a web page fragment built from the
 * AppManager host plus a path. Rows 7–9 start activities, and row 5 runs a server version check on
 * a new thread that hands any result to AppUpdateSettingUtils. While the view is built, the screen
 * shows the installed versionName and requests the engineer work state to fill the first hint.
 * Sign-out asks for confirmation, shows a progress HUD during the loginOut request, and calls
 * AppManager.mainLoginOut when the reply code is 0. mActivity is set in onAttach and is read later
 * by the version lookup, the clipboard, the dialog and the HUD, so onAttach must run before them.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ConfigHomeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.JkHelprActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OffineActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.Other_Web_Fragment;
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

public class My_SettingFragment extends BaseBackFragment implements View.OnClickListener {


    private ImageView mClose;


    /**
     * Receives the work-state text ("正常接单" or "停止接单") once initData's request returns.
     */
    private TextView mHint1;
    //提醒客服
    private TextView mHint2;

    private TextView mHint3;

    private TextView mHint4;

    private TextView mHint5;

    /**
     * Shows the installed versionName prefixed with "V".
     */
    private TextView mHint6;

    /**
     * Host activity captured in onAttach; used for the package lookup, the clipboard service, the
     * confirmation dialog and the HUD.
     */
    protected Activity mActivity;

    /**
     * Created by the sign-out confirm button and shared with the three loginOut callbacks, which
     * each null-check it before dismissing.
     */
    private KProgressHUD hud;
    private TextView mStatus;

    public static My_SettingFragment newInstance() {
        return new My_SettingFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_my_setting, container, false);
        mClose = (ImageView) view.findViewById(R.id.my_setting_Close);
        mClose.setOnClickListener(this);

        Button mSignOut = (Button) view.findViewById(R.id.my_setting_loginOut);

        LinearLayout mItem1 = (LinearLayout) view.findViewById(R.id.ll_my_setting_1);
        LinearLayout mItem2 = (LinearLayout) view.findViewById(R.id.ll_my_setting_2);
        LinearLayout mItem3 = (LinearLayout) view.findViewById(R.id.ll_my_setting_3);
        LinearLayout mItem4 = (LinearLayout) view.findViewById(R.id.ll_my_setting_4);
        LinearLayout mItem5 = (LinearLayout) view.findViewById(R.id.ll_my_setting_5);
        LinearLayout mItem6 = (LinearLayout) view.findViewById(R.id.ll_my_setting_6);
        LinearLayout mItem7 = (LinearLayout) view.findViewById(R.id.ll_my_setting_7);
        LinearLayout mItem8 = (LinearLayout) view.findViewById(R.id.ll_my_setting_8);
        LinearLayout mItem9 = (LinearLayout) view.findViewById(R.id.ll_my_setting_9);

        mSignOut.setOnClickListener(this);
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        mItem4.setOnClickListener(this);
        mItem5.setOnClickListener(this);
        mItem6.setOnClickListener(this);
        mItem7.setOnClickListener(this);
        mItem8.setOnClickListener(this);
        mItem9.setOnClickListener(this);


        mHint1 = (TextView) view.findViewById(R.id.tv_my_setting_hint_1);
        mHint2 = (TextView) view.findViewById(R.id.tv_my_setting_hint_2);
        mHint3 = (TextView) view.findViewById(R.id.tv_my_setting_hint_3);
        mHint4 = (TextView) view.findViewById(R.id.tv_my_setting_hint_4);
        mHint5 = (TextView) view.findViewById(R.id.tv_my_setting_hint_5);
        mHint6 = (TextView) view.findViewById(R.id.tv_my_setting_hint_6);


        mStatus = view.findViewById(R.id.tvStatusBar);
        // The status-bar spacer is made visible only on API 23 and above; on older devices it
        // keeps its visibility from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }

        // getLocalVersionName returns "" when the package lookup fails, so the label would then
        // read just "V".
        String localVersionName = getLocalVersionName(mActivity);
        mHint6.setText("V" + localVersionName);


        // Fires the work-state request; mHint1 is updated later, when the reply arrives.
        initData();

        // Long press on the version-check row copies the channel id to the clipboard and toasts
        // it. A blank id or "0" means not registered yet. Returning true consumes the long press,
        // so releasing does not deliver the normal click.
        mItem5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {

                    String mChannelId = AppManager.getInstance().getChannelId();

                    if (StringUtils.isNotBlank(mChannelId) && !mChannelId.equals("0")) {
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(mChannelId);

                        ToastUtil.showShort(mChannelId);
                    } else {
                        ToastUtil.showShort("还未注册成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return true;
            }
        });

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_setting_Close:
                // Closing is delegated to the activity's back handling rather than finishing
                // anything directly.
                _mActivity.onBackPressed();
                break;
            case R.id.my_setting_loginOut:
                //清除本地信息,退出登录
                loginOutEvent();
                break;
            case R.id.ll_my_setting_1: {
                // Rows 1–4 share one pattern: "titleStr" gives the page title and "url" is host
                // plus a path, for example host + "queryEngineerStopDate"; the map goes to
                // Other_Web_Fragment.newInstance.
                HashMap<String, String> map = new HashMap<>();

                map.put("titleStr", "工作状态");
                map.put("url", AppManager.getInstance().getHost() + "queryEngineerStopDate");

                start(Other_Web_Fragment.newInstance(map));
            }
            break;
            case R.id.ll_my_setting_2: {
                HashMap<String, String> map = new HashMap<>();

                map.put("titleStr", "提醒客服");
                map.put("url", AppManager.getInstance().getHost() + "queryEngineerAssignEmind");

                start(Other_Web_Fragment.newInstance(map));
            }
            break;
            case R.id.ll_my_setting_3: {
                HashMap<String, String> map = new HashMap<>();

                map.put("titleStr", "我的资料");
                map.put("url", AppManager.getInstance().getHost() + "queryEngineerInfo");

                start(Other_Web_Fragment.newInstance(map));

            }
            break;
            case R.id.ll_my_setting_4: {
                HashMap<String, String> map = new HashMap<>();

                map.put("titleStr", "修改密码");
                map.put("url", AppManager.getInstance().getHost() + "showEditPas");

                start(Other_Web_Fragment.newInstance(map));

            }
            break;
            case R.id.ll_my_setting_5: {
                // Each click starts a separate check, so repeated taps run several checks side by
                // side.
                requestGetVersion();
            }
            break;

            case R.id.ll_my_setting_6: {

            }
            break;
            //离线地图
            case R.id.ll_my_setting_7: {
                startActivity(new Intent(getContext(), OffineActivity.class));
            }
            break;
            //使用帮助
            case R.id.ll_my_setting_8: {
                startActivity(new Intent(getContext(), JkHelprActivity.class));
            }
            break;
            //配置中心
            case R.id.ll_my_setting_9: {
                startActivity(new Intent(getContext(), ConfigHomeActivity.class));
            }
            break;
            default:
                break;
        }
    }


    private void initData() {
        JKX_API.getInstance().getEngWorkState(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The reply is cast to HttpResult; code 0 means success and any other code shows
                // the server message.
                HttpResult httpResult = (HttpResult) o;

                if (httpResult.getCode() == 0) {
                    Object engWorkState = httpResult.getData();

                    // The data is turned into text, parsed as a double and rounded up: "0" or
                    // "0.0" gives 0 and shows "正常接单", while "0.3" gives 1 and shows "停止接单", as
                    // does any other nonzero result.
                    int num = (int) Math.ceil(Double.valueOf(engWorkState.toString()));
                    if (num == 0) {
                        mHint1.setText("正常接单");
                    } else {
                        mHint1.setText("停止接单");
                    }


                } else {
                    ToastUtil.showShort(httpResult.getMsg());
                }


            }

            // Failures are ignored, so mHint1 keeps its layout text.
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
     */
    public static String getLocalVersionName(Context context) {
        // Stays "" if the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            versionName = context
                    .getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    //获取服务器的信息，匹配新版本升级
    private void requestGetVersion() {
        // The request is issued from a fresh background thread rather than from the click handler.
        new Thread(new CheckServerVersion1()).start();
    }

    private class CheckServerVersion1 implements Runnable {
        @Override
        public void run() {
            JKX_API.getInstance().getVersion(new Observer<CheckVersionModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CheckVersionModel checkVersionModel) {
                    String code = checkVersionModel.getCode();
                    // Only code "0" is acted on. Any other code ends the check silently.
                    if (code.equals("0")) {
                        String url = checkVersionModel.getData().getUrl();
                        String vid = checkVersionModel.getData().getVid();
                        String intro = checkVersionModel.getData().getIntro();

                        String type = checkVersionModel.getData().getType();
                        //非 "0" 时强制更新

                        Boolean forceUpdate = type.equals("0") ? false : true;

                        // getActivity() is null once the fragment is detached, so a reply that
                        // arrives after leaving the screen starts no update.
                        if (getActivity() != null) {
                            AppUpdateSettingUtils
                                    .newInstance()
                                    .updateApp(getActivity(), vid, forceUpdate, intro, url);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only transport or parsing errors reach here; a non-"0" code is handled
                    // silently in onNext.
                    ToastUtil.showShort("检查版本失败");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //获取程序版本号
    public static int getLocalVersion(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = context
                    .getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /////退出登录
    private void loginOutEvent() {
        // Nothing is sent until the positive button is pressed; the negative button's listener is
        // empty.
        new IosPopupDialog(mActivity).setTitle("提示").setMessage("确定退出")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // requireNonNull throws if mActivity was never set; the HUD is kept in a field so
                // the asynchronous callbacks can dismiss it.
                hud = KProgressHUD.create(Objects.requireNonNull(mActivity))
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("退出登录中...");
                hud.show();
                JKX_API.getInstance().loginOut(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                        // The HUD may be dismissed in onNext, onError and onComplete, so a
                        // successful call dismisses it twice; each dismiss is wrapped in a try
                        // block that swallows exceptions.
                        if (hud != null) {
                            try {
                                hud.dismiss();
                            } catch (Exception e) {

                            }
                        }

                        HttpResult result = (HttpResult) o;
                        if (result.getCode() == 0) {
                            ToastUtil.showShort("退出成功");
                            // The local session is cleared only after the server confirms with
                            // code 0; any other code leaves the user signed in and shows the
                            // server message.
                            AppManager.getInstance().mainLoginOut();
                        } else {
                            ToastUtil.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (hud != null) {
                            try {
                                hud.dismiss();
                            } catch (Exception e1) {

                            }
                        }
                        // A network failure leaves the user signed in.
                        ToastUtil.showShort("退出登录失败");
                    }

                    @Override
                    public void onComplete() {
                        if (hud != null) {
                            try {
                                hud.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    }
                });


            }
        }).show();
    }


}
