/*
 * Lets the engineer type or scan a device IMEI and submit it for an order. initView configures the
 * status bar and calls registerForView to wire the buttons. initData registers with EventBus and
 * reads the order id. The scan button opens ScanlImeiActivity tagged with "postion" "input_imei",
 * and the even subscriber fills the field when a map with that tag comes back. Submit strips
 * spaces, confirms the IMEI in a dialog and calls updateIMEI, which posts "updateOrder" and closes
 * the screen on code 0. The EventBus registration in initData is undone in onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.view.edite.SpaceEditText;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportImeiActivity extends BaseActivity {
    private ImageView backBtn;
    private TextView submitBtn;
    private ImageView scanBtn;
    private SpaceEditText mEditText;
    private LinearLayout block_layout;
    /**
     * Read from the intent extra spelled "orederId"; the key must match what the sender puts.
     */
    private String mOrderId;
    private TextView mStatus;
    @Override
    public void initView() {
        super.initView();
        backBtn = ((ImageView) findViewById(R.id.imei_back_toolBar));
        submitBtn = ((TextView) findViewById(R.id.imei_submit));
        scanBtn = ((ImageView) findViewById(R.id.imei_scan));
        mEditText = ((SpaceEditText) findViewById(R.id.input_imei));
        block_layout = ((LinearLayout) findViewById(R.id.rootLayout));
        mStatus = ((TextView) findViewById(R.id.tvStatusBar));
        // On API 23 and above, the layout extends behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This runs after the block above on the same API levels. The white color replaces the
        // transparent one, and the light-status-bar flag is added to the layout flags.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (android.os.Build.VERSION.SDK_INT <= 22) {

            // On API 22 and below, BarTextColorUtils gives the status bar the gray color.
            BarTextColorUtils.setStatusBarColor(this, this.getResources().getColor(R.color.gray));
        }
        // Applied after the version branches, so it runs on every API level.
        StatusBarUtil.setLightMode(this);
        // The placeholder view that pads content below the status bar is shown and sized only on
        // API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        // Must follow the findViewById calls above, since it attaches listeners to those views.
        registerForView();
        enableSwipeBack();

    }

    @Override
    public void initData() {
        super.initData();
        // Without this registration, even never receives the scan result.
        EventBus.getDefault().register(ReportImeiActivity.this);
        mOrderId = getIntent().getStringExtra("orederId");
    }

    /**
     * Receives every HashMap<String,String> posted on the bus, on the main thread. Only maps whose
     * "postion" value is "input_imei" fill the field, so each posted map is expected to carry that
     * key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> map) {
        if (map.get("postion").contentEquals("input_imei")) {
            mEditText.setText(map.get("result"));
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Taps on the root layout are consumed with no action.
        block_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, a dialog offers the app's settings page instead of
                // opening the scanner.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    new MaterialDialog.Builder(ReportImeiActivity.this)
                            .title("提示")
                            .content("暂无相机相关的权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .negativeText("取消")
                            .negativeColor(Color.parseColor("#666666"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    } else if (which == DialogAction.NEGATIVE) {
                                        submitBtn.setClickable(true);
                                        dialog.dismiss();

                                    }
                                }
                            }).show();
                } else {
                    // "input_imei" under "postion" is the tag that even matches when the result
                    // comes back.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("scanType", 0);
                    map.put("postion", "input_imei");
                    openImeiActivity(map);
                }

            }


        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot stack dialogs. The empty-input path,
                // cancel and the negative button re-enable it, and after a positive answer
                // updateIMEI re-enables it on failure.
                submitBtn.setClickable(false);
                // Spaces are removed, so "8612 3456" becomes "86123456". The stripped text is
                // written back so the user confirms what will be sent.
                String imei = mEditText.getText().toString().replace(" ", "");
                mEditText.setText(imei);
                if (imei.length() > 0) {
                    new MaterialDialog.Builder(ReportImeiActivity.this)
                            .title("提示")
                            .content("您输入的IMEI是： " + imei + "\n请核对无误后点击确定")
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    submitBtn.setClickable(true);
                                }
                            })
                            .positiveText("确认")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .negativeText("取消")
                            .negativeColor(Color.parseColor("#666666"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        // The field is read and stripped again here rather than
                                        // reusing imei from the outer handler.
                                        String imeilnew = mEditText.getText().toString().replace(" ", "");
                                        updateIMEI(imeilnew);

                                        dialog.dismiss();
                                    } else if (which == DialogAction.NEGATIVE) {
                                        submitBtn.setClickable(true);
                                        dialog.dismiss();

                                    }
                                }
                            }).show();
                } else {
                    // Empty input re-enables the button right away and asks for an IMEI.
                    submitBtn.setClickable(true);
                    ToastUtils.showShort("请填写IMEI");
                }
            }
        });
    }

    /**
     * The map travels as a Serializable under "selectListDic", inside a Bundle stored in the
     * "data" extra.
     */
    private void openImeiActivity(HashMap<String, Object> map) {
        Intent intent = new Intent(ReportImeiActivity.this, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", map);
        intent.putExtra("data", bundle);
        // FLAG_ACTIVITY_NEW_TASK is set on the intent even though it is started from this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ReportImeiActivity.this.startActivity(intent);
    }

    private void updateIMEI(String imeilnew) {
        JKX_API.getInstance().submitIMEI(mOrderId, imeilnew, new Observer<HttpResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult s) {
                // Code 0 means success: a toast, the "updateOrder" event, then finish. Any other
                // code re-enables the button and shows the server's message.
                if (s.getCode() == 0) {
                    ToastUtils.showShort("提交成功");
                    //修改订单状态
                    EventBus.getDefault().post("updateOrder");
                    finish();
                } else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort(s.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // A network failure re-enables the button so the IMEI can be submitted again.
                submitBtn.setClickable(true);
                ToastUtils.showShort("网络请求失败");

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(ReportImeiActivity.this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.reportimei_fragment_layout;
    }
}
