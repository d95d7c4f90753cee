/*
 * Shows a list of tool rows in a fragment and turns each tap into an action: an in-app web page,
 * an activity, a camera-gated QR scanner, a dial dialog or a feedback page. initView first starts
 * two asynchronous requests for the customer-service and technician phone numbers. It then fills
 * the list and installs one click listener that ignores taps arriving within a second of the last
 * handled one. When a request succeeds, the number is written to a field and to ToolAdapter; until
 * then the two contact rows do nothing. A call is placed only when offerCallSettings finds the
 * CALL_PHONE permission granted.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision.ToolAdapter;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosEtDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.utils.AroterUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ToolFragment extends BaseFragment {
    /**
     * Debounce threshold in milliseconds. With a handled tap at time 1000, a tap at 1500 is
     * dropped because 500 is not more than 1000, while a tap at 2001 is handled.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private ToolAdapter toolAdapter;
    private String[] listData;
    /**
     * The empty string means the number has not arrived yet, and the row 8 handler tests for
     * exactly that value.
     */
    private String customerPhoneStr="";
    private String technicianPhoneStr="";
    /**
     * Starts at 0, so the first tap's current time is far past the threshold and is always
     * handled.
     */
    private long lastClickTime = 0;
    private TextView mStatus;
    /**
     * Built in initView and handed to SaoYiSaoActivity just before the scanner starts, so that
     * scanned text is reported back here.
     */
    private SaoYiSaoActivity.IOnGetMsg onScan;

    /**
     * Attaches an empty arguments Bundle; the fragment reads nothing from it.
     */
    public static ToolFragment newInstance() {
        Bundle args = new Bundle();

        ToolFragment fragment = new ToolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();


        // Both requests return through their observers at a later point, filling the phone fields
        // and the adapter rather than returning a value here.
        requestCustomerPhone();
        requestTechnicianPhone();
        onScan = new SaoYiSaoActivity.IOnGetMsg() {

            @Override
            public void onGetMsg(String msg) {

                // Blank scan results are ignored. Otherwise the text is handled by the first
                // branch that matches, in this order.
                if (StringUtils.isNotBlank(msg)) {
                    if(msg.contains("path=visitCustomer")) {
                        // For text such as "...?path=visitCustomer&orderId=123", this yields
                        // "123", which the dialog shows as the number to dial.
                        String phoneNum = Uri.parse(msg).getQueryParameter("orderId");
                        new IosPopupPhoneDialog(getActivity())
                                .setTitle("提示")
                                .setMessage(phoneNum)
                                .setNegativeButton("取消", v -> {
                                })
                                .setPositiveButton("拨打电话", v -> new CallPopUp().beginProcedureY(APP.getAppContext(),phoneNum, res -> {

                                })).show();
                    }else if(msg.contains("jkxe://app")){
                        AroterUtils.openArouter(getActivity(),msg);
                    }else {
                        ToastUtil.show(msg);
                    }
                }
            }
        };
        // The status-bar spacer is shown and sized only on API 23 and above; on older versions it
        // keeps its layout visibility.
        mStatus = mView.findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        // The order of these labels must match the position branches in the listener below: label
        // k is handled by the branch for position k.
        listData = new String[]{"代客下单", "美团验券", "推广大使","极客优品","报价表", "扫一扫", "搜索拨号","联系客服","联系技术","反馈"};
        ListView es = (ListView) mView.findViewById(R.id.tool_ListView);
        es.setHeaderDividersEnabled(false);
        es.setFooterDividersEnabled(false);
        toolAdapter = new ToolAdapter(getActivity(), listData, "", "");
        es.setAdapter(toolAdapter);
        es.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position++; // the branches below number the rows from 1

                // The tap is handled only when more than MIN_CLICK_DELAY_TIME has passed since the
                // last handled tap; dropped taps leave lastClickTime unchanged.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    if(position==1){
                        // The "si/app/" segment is removed from the API host before the h5 path is
                        // appended, so the page loads from the site root rather than the API path.
                        openJsWebActivity("代客下单",AppManager.getInstance().getHost().replace("si/app/","")+"h5/order/brands.html");
                    }else if(position==2){
                        Intent intent = new Intent(getContext(), CheckActivity.class);
                        startActivity(intent);
                    }else if(position==3){
                        // A routing failure is caught and its stack trace printed, so a bad route
                        // does not crash the tap handler.
                        try {
                            ARouter.getInstance().build("/app/promotionnavate").navigation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(position==4){
                        Intent intent = new Intent(getContext(), GeekSuperActivity.class);
                        // Opened with an empty orderId, which means no particular order.
                        intent.putExtra("orderId","");
                        startActivity(intent);
                    }
                    else if(position==5){
                        // The same h5 page as row 1, with type=quote added.
                        openJsWebActivity("报价表",AppManager.getInstance().getHost().replace("si/app/","")+"h5/order/brands.html?type=quote");
                    }else if(position==6){
                        // The scanner starts only if the camera permission is granted; if it is
                        // denied, nothing happens.
                        PermissionUtils.permission("android.permission.CAMERA")
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        // The callback is registered before the activity starts,
                                        // so the scan result reaches onScan.
                                        SaoYiSaoActivity.setOnGetMsgListener(onScan);
                                        startActivity(new Intent(mContext, SaoYiSaoActivity.class));
                                    }
                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    }
                                })
                                .request();
                    }else if(position==7){
                        // The number typed into the dialog is passed straight to CallPopUp when
                        // "拨打" is pressed.
                        new IosEtDialog(mContext)
                                .setTitle("搜索订单号，拨打电话")
                                .setNegativeButton("取消", v -> {

                                })
                                .setMessage("")
                                .setPositiveButton2("拨打", value -> new CallPopUp().beginProcedureY(APP.getAppContext(),value, res -> {

                                })).show();
                    }
                    else if (position == 8) {
                        // This stays inert until requestCustomerPhone has stored a number.
                        if(!"".equals(customerPhoneStr)) {
                            // The number is read from customerPhoneStr again when "确定" is pressed,
                            // not when the dialog is built.
                            new AlertDialog.Builder(Objects.requireNonNull(mContext))
                                    .setTitle("提示")
                                    .setMessage("拨打电话:" + customerPhoneStr)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    //确定按钮的点击事件监听者类
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the permission is missing, this shows the
                                            // settings prompt and ends the tap without dialling.
                                            if (offerCallSettings()) {
                                                return;
                                            }
                                            // ACTION_CALL dials at once without opening the
                                            // dialer, which is why the CALL_PHONE check above must
                                            // come first.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + customerPhoneStr));
                                            startActivity(intent);
                                        }
                                    })
                                    .create().show();
                        }
                    }else if (position == 9) {
                        // This stays inert until requestTechnicianPhone has stored a number.
                        if(!"".equals(technicianPhoneStr)) {
                            // The same confirm-then-dial flow as row 8, using the technician
                            // number.
                            new AlertDialog.Builder(Objects.requireNonNull(mContext))
                                    .setTitle("提示")
                                    .setMessage("拨打电话:" + technicianPhoneStr)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    //确定按钮的点击事件监听者类
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (offerCallSettings()) {
                                                return;
                                            }
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + technicianPhoneStr));
                                            startActivity(intent);
                                        }
                                    })
                                    .create().show();
                        }
                    } else if (position == 10) {
                        // Unlike the h5 pages, this path is appended to the full host, with
                        // "si/app/" kept.
                        openOtherWebFragment("反馈", AppManager.getInstance().getHost() + "showFeedBack?sysType=0");
                    } else if (position == 13) {
                    } else if (position == 14) {
                        Log.d("tool", "反馈", null);
                    }
                }
            }
        });
    }

    /**
     * On a response with code 0, the data is stored as a string in the field, in the adapter and
     * in shared preferences under "key_phone". Other codes and errors leave the field empty, so
     * row 8 stays inert.
     */
    private void requestCustomerPhone() {
        //请求电话
        JKX_API.getInstance().getCustomerPhone(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(HttpResult value) {
                if (value.getCode() == 0) {
                    customerPhoneStr = value.getData().toString();
                    toolAdapter.setCustomerPhoneStr(customerPhoneStr);
                    SpUtils.setString(mContext, "key_phone", customerPhoneStr);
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
     * Works the same way as requestCustomerPhone, except that the technician number is kept only
     * in the field and the adapter, not in preferences.
     */
    private void requestTechnicianPhone() {
        //请求电话
        JKX_API.getInstance().getTechnicianPhone(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(HttpResult value) {
                if (value.getCode() == 0) {
                    technicianPhoneStr = value.getData().toString();
                    toolAdapter.setTechnicianPhoneStr(technicianPhoneStr);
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

    @Override
    protected int getLayoutResource() {
        return R.layout.tool_fragment_layout;
    }

    /**
     * Opens OtherWebActivity, passing the title under the extra key "titleStr".
     */
    private void openOtherWebFragment(String title, String url) {
        Intent intent = new Intent(mContext, OtherWebActivity.class);
        intent.putExtra("titleStr", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Opens JsWebActivity with its title under "title" and head set to "true"; the extra keys
     * differ from those used by openOtherWebFragment.
     */
    private void openJsWebActivity(String title, String url) {
        Intent intent = new Intent(mContext, JsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("head", "true");
        mContext.startActivity(intent);
    }

    /**
     * Without the call permission the user is offered the app's settings instead of a call.
     * Returns whether the permission is missing.
     */
    private boolean offerCallSettings() {
        // With the permission granted, false lets the caller go on and dial.
        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
            return false;
        }
        new MaterialDialog.Builder(Objects.requireNonNull(mContext))
                .title("提示")
                .content("极客修需要获取 '拨打电话' 相关的权限")
                .positiveText("去设置")
                .positiveColor(Color.parseColor("#FF5D22"))
                .negativeText("取消")
                .negativeColor(Color.parseColor("#666666"))
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button opens the app's settings page; either button
                        // dismisses the dialog.
                        if (which == DialogAction.POSITIVE) {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                        dialog.dismiss();
                    }
                }).show();
        // Returns true whichever button the user picks, so no call is made during this tap; the
        // user has to tap again after granting the permission.
        return true;
    }
}
