/*
 * Shows a list of tools under a header row and sends each tapped row to a web page, an activity, a
 * router path or a phone-call dialog. onCreateView inflates the layout, starts two asynchronous
 * phone-number requests and builds the list with empty phone strings. When a request returns code
 * 0, its Observer stores the number in a field and passes it to the adapter. The click listener
 * reads those fields, so the two call rows do nothing until the matching request has succeeded.
 * Taps within one second of the last accepted tap are ignored, and a call is placed only after
 * offerCallSettings finds the call permission granted.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.ChangPhoneActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision.ToolAdapter;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

/**
 * 功能: 显示首页面的 具体iTem
 */
public class Tool_Fragment extends BaseMainFragment {
    /**
     * Row labels handed to the adapter. Because of the list header, a ListView position is one
     * more than the index here, so position 1 is index 0.
     */
    private String[] listData;
    /**
     * Minimum gap in milliseconds between two accepted list taps, measured from lastClickTime.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Customer service number. It stays empty until requestCustomerPhone gets code 0, and the
     * matching row shows no dialog while it is empty.
     */
    private String customerPhoneStr = "";
    /**
     * Technician number, filled only by requestTechnicianPhone on code 0 and checked for empty in
     * the same way before a dialog is shown.
     */
    private String technicianPhoneStr = "";
    protected Activity mActivity;
    /**
     * Time of the last accepted tap. It starts at 0, so the first tap is always accepted.
     */
    private long lastClickTime = 0;
    private ToolAdapter toolAdapter;
    private TextView mStatus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because attach comes before onCreateView, which uses this activity to
        // inflate the header and to build intents.
        this.mActivity = activity;
    }

    /**
     * Creates the fragment with an empty arguments bundle, because nothing is passed in.
     */
    public static Tool_Fragment newInstance() {
        Bundle args = new Bundle();
        Tool_Fragment fragment = new Tool_Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tool_fragment_layout, container, false);
        view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Both requests run asynchronously. Their results arrive later and then update the phone
        // fields and the adapter.
        requestCustomerPhone();
        requestTechnicianPhone();
        mStatus = (TextView) view.findViewById(R.id.tvStatusBar);
        //只有安卓6.0以上的 才需要高度
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
        }

        // Twelve labels. The two "00" entries sit at positions 8 and 11, which have no branch in
        // the click handler, so tapping them does nothing.
        listData = new String[]{"代客下单", "极客优品", "报价表", "回收", "保障服务", "发票", "推广", "00", "联系客服", "联系技术", "00", "反馈"};
        ListView listView = (ListView) view.findViewById(R.id.tool_ListView);
        // 添加列表头
        listView.addHeaderView((LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.list_head_footer_layout, null));
        // 不显示头部顶部之间的那条线
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The two phone strings start empty. The requests fill them in through setCustomerPhoneStr and
        // setTechnicianPhoneStr.
        toolAdapter = new ToolAdapter(getActivity(), listData, "", "");
        listView.setAdapter(toolAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Debounce example: with lastClickTime at 5000, a tap at 5800 gives 800, which is
                // not over 1000, so it is dropped and lastClickTime stays 5000. A later tap at
                // 6001 is accepted and becomes the new lastClickTime.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // The header takes position 0, so each branch tests the label's index plus
                    // one. For example, position 9 is "联系客服" at index 8, and position 12 is "反馈"
                    // at index 11.
                    if (i == 1) {
                        HashMap<String, String> arg = new HashMap<>();
                        arg.put("titleStr", "代客下单");
                        // "si/app/" is removed from the host before the h5 page path is appended,
                        // so this page hangs off what is left of the host, not the full host the
                        // other rows use.
                        arg.put("url", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html");
                        ((MainFragment) getParentFragment()).startBrotherFragment(Other_Web_Fragment.newInstance(arg));
                    } else if (i == 2) {
                        Intent intent = new Intent(getContext(), GeekSuperActivity.class);
                        intent.putExtra("orderId", "");
                        startActivity(intent);
                    } else if (i == 3) {
                        Intent intent = new Intent(getContext(), ChangPhoneActivity.class);
                        startActivity(intent);
                    } else if (i == 4) {
                        HashMap<String, String> arg = new HashMap<>();
                        arg.put("titleStr", "回收");
                        arg.put("url", AppManager.getInstance().getHost() + "recycle/index");
                        ((MainFragment) getParentFragment()).startBrotherFragment(Other_Web_Fragment.newInstance(arg));
                    } else if (i == 5) {
                        Intent intent = new Intent(mActivity, JsWebActivity.class);
                        intent.putExtra("url", AppManager.getInstance().getHost() + "queryPolicy");
                        intent.putExtra("title", "保修服务");
                        // "head" is passed as the string "true", not as a boolean extra, so the
                        // receiver must read it as a string.
                        intent.putExtra("head", "true");
                        startActivity(intent);
                    } else if (i == 6) {
                        HashMap<String, String> arg = new HashMap<>();
                        arg.put("titleStr", "发票申请");
                        arg.put("url", AppManager.getInstance().getHost() + "invoice/list");
                        ((MainFragment) getParentFragment()).startBrotherFragment(Other_Web_Fragment.newInstance(arg));
                    } else if (i == 7) {
                        try {
                            // Any exception from navigation is caught and only printed, so a
                            // failed route leaves the user on this screen with no message.
                            ARouter.getInstance()
                                    .build("/app/promotionnavate")
                                    .navigation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (i == 12) {// 反馈
                        Log.d("tool", "反馈", null);
                        HashMap<String, String> arg = new HashMap<>();
                        arg.put("titleStr", "反馈");
                        arg.put("url", AppManager.getInstance().getHost() + "showFeedBack?sysType=0");
                        ((MainFragment) getParentFragment()).startBrotherFragment(Other_Web_Fragment.newInstance(arg));
                    } else if (i == 9) {
                        // If the request failed or has not returned yet, the number is still empty
                        // and the tap shows nothing.
                        if (!"".equals(customerPhoneStr)) {
                            new android.support.v7.app.AlertDialog
                                    .Builder(Objects.requireNonNull(getContext()))
                                    .setTitle("提示")
                                    .setMessage("拨打电话:" + customerPhoneStr)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // offerCallSettings returns true when CALL_PHONE is
                                            // missing, after it has shown its own settings dialog.
                                            // The ACTION_CALL intent is therefore started only
                                            // when the permission is granted.
                                            if (offerCallSettings()) {
                                                return;
                                            }
                                            Intent intent = new Intent();
                                            // ACTION_CALL dials at once with no dialer step in
                                            // between, which is why the permission check must come
                                            // first.
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + customerPhoneStr));
                                            startActivity(intent);
                                        }
                                    }).create().show();
                        }
                    } else if (i == 10) {
                        // Same guard as the customer row: an empty technician number means no
                        // dialog.
                        if (!"".equals(technicianPhoneStr)) {
                            new android.support.v7.app.AlertDialog
                                    .Builder(Objects.requireNonNull(getContext()))
                                    .setTitle("提示")
                                    .setMessage("拨打电话:" + technicianPhoneStr)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same permission gate as the customer call. When the
                                            // permission is missing, the user has to come back and
                                            // confirm again after granting it.
                                            if (offerCallSettings()) {
                                                return;
                                            }
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + technicianPhoneStr));
                                            startActivity(intent);
                                        }
                                    }).create().show();
                        }
                    }
                }
            }
        });


        return view;
    }

    /**
     * @desn 请求客服电话
     */
    private void requestCustomerPhone() {
        // Only a result with code 0 updates the number. Other codes, onError and onComplete change
        // nothing, so the field keeps its empty start value.
        JKX_API
                .getInstance()
                .getCustomerPhone(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (httpResult.getCode() == 0) {
                            // The number is whatever toString of the response data gives. The
                            // field and the adapter are updated together, so the list display and
                            // the click handler agree.
                            customerPhoneStr = httpResult.getData().toString();
                            toolAdapter.setCustomerPhoneStr(customerPhoneStr);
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
     * @desn 请求技术电话
     */
    private void requestTechnicianPhone() {
        // Same flow as requestCustomerPhone, but it fills technicianPhoneStr and the adapter's
        // technician value.
        JKX_API
                .getInstance()
                .getTechnicianPhone(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (httpResult.getCode() == 0) {
                            // Stored in both places at once, so the call row's empty check and the
                            // adapter see the same value.
                            technicianPhoneStr = httpResult.getData().toString();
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

    /**
     * Without the call permission the user is offered the app's settings instead of a call.
     * Returns whether the permission is missing.
     */
    private boolean offerCallSettings() {
        // When the permission is already granted it returns false, and the caller goes on to place
        // the call.
        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
            return false;
        }
        // The dialog is shown and the method returns at once. No call is made afterwards, even if
        // the user grants the permission in settings.
        new MaterialDialog.Builder(Objects.requireNonNull(getContext()))
                .title("提示")
                .content("极客修需要获取 '拨打电话' 相关的权限")
                .positiveText("去设置")
                .positiveColor(Color.parseColor("#FF5D22"))
                .negativeText("取消")
                .negativeColor(Color.parseColor("#666666"))
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button opens the app details settings. Either button
                        // dismisses the dialog.
                        if (which == DialogAction.POSITIVE) {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                        dialog.dismiss();
                    }
                }).show();
        // True tells the caller to stop, because the permission is missing and the settings dialog
        // is now showing.
        return true;
    }
}
