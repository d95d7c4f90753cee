/*
 * Lets the user type or scan a device IMEI for an order and submit it to the server. The order id
 * is read from the newInstance arguments in onCreate. onCreateView registers with EventBus and
 * onDestroyView unregisters, so scan results arrive only while the view exists. The scan button
 * opens ScanlImeiActivity when camera permission is granted. even() takes a HashMap event whose
 * "postion" matches the tag given to the scanner and puts its "result" into the input. Submitting
 * strips spaces, shows a confirmation with the cleaned IMEI, and calls updateIMEI only on confirm.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.view.edite.SpaceEditText;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportIMEI_Fragment extends BaseBackFragment {


    private ImageView backBtn;
    private Button submitBtn;
    /**
     * Activity captured in onAttach and used as the Intent context when launching the scanner.
     */
    protected Activity mActivity;
    /**
     * Read only from the "orderId" argument in onCreate, so the fragment must come from
     * newInstance.
     */
    private String mOrderId;

    private ImageView scanBtn;
    private SpaceEditText mEditText;
    private LinearLayout block_layout;
    private TextView mStatus;

    public static ReportIMEI_Fragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId",orderId);
        ReportIMEI_Fragment fragment = new ReportIMEI_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getArguments().getString("orderId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reportimei_fragment_layout, container, false);
        initView(rootView);
        registerForView();
        // Registered here and unregistered in onDestroyView, so the subscriber below lives exactly
        // as long as the view.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(rootView);
    }

    private void initView(View v) {
        backBtn = v.findViewById(R.id.imei_back_toolBar);
        submitBtn = v.findViewById(R.id.imei_submit);
        scanBtn = v.findViewById(R.id.imei_scan);
        mEditText = v.findViewById(R.id.input_imei);
        block_layout = v.findViewById(R.id.rootLayout);
        mStatus = v.findViewById(R.id.tvStatusBar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }
    }

    private String newBankcardFormat(String content, String stepValue) {
        content = content.replace(" ", "");
        content = content.replace(stepValue, "");
        String resultPattern;
        if (Pattern.matches("^\\d{17,}$", content)) {
            resultPattern = "(\\d{4})(\\d{4})(\\d{4})(\\d{4})(\\d*)";
            return content.replace(resultPattern, "$1" + stepValue + "$2" + stepValue + "$3" + stepValue + "$4" + stepValue + "$5");
        } else if (Pattern.matches("^\\d{13,}$", content)) {
            resultPattern = "(\\d{4})(\\d{4})(\\d{4})(\\d*)";
            return content.replace(resultPattern, "$1" + stepValue + "$2" + stepValue + "$3" + stepValue + "$4");
        } else if (Pattern.matches("^\\d{9,}$", content)) {
            resultPattern = "(\\d{4})(\\d{4})(\\d*)";
            return content.replace(resultPattern, "$1" + stepValue + "$2" + stepValue + "$3");
        } else if (Pattern.matches("^\\d{5,}$", content)) {
            resultPattern = "(\\d{4})(\\d*)";
            return content.replace(resultPattern, "$1" + stepValue + "$2");
        } else {
            resultPattern = "(\\d*)";
            return content.replace(resultPattern, "$1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> dic) {
        // Only events tagged "input_imei", the tag the scan button puts into the scanner
        // parameters, are applied; a map with any other tag is ignored. ThreadMode.MAIN makes
        // setText run on the UI thread whatever thread posted the event.
        String key = dic.get("postion");
        if (key.contentEquals("input_imei")) {
            mEditText.setText(dic.get("result"));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerForView(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        // Tapping the background closes the keyboard.
        block_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Without camera permission, a dialog offers the app's settings page instead of
                // opening the scanner.
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA)){
                    HashMap<String,Object> param = new HashMap<>();
                    // Passes scanType 0 and the "input_imei" tag to the scanner; even() later
                    // matches this tag.
                    param.put("scanType",0);
                    param.put("postion","input_imei");
                    openImeiActivity(param);
                } else {
                    new MaterialDialog.Builder(getContext())
                            .title("提示")
                            .content("暂无相机相关的权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .negativeText("取消")
                            .negativeColor(Color.parseColor("#666666"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE){
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    } else if (which == DialogAction.NEGATIVE){
                                        submitBtn.setClickable(true);
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Disabled before any check runs. The empty-input branch, cancelling, the negative
                // button and a failed request each turn it back on.
                submitBtn.setClickable(false);
                // Spaces are stripped and written back to the field, so "8612 3456" becomes
                // "86123456" and the field shows exactly the value the dialog asks the user to
                // confirm.
                String imei = mEditText.getText().toString().replace(" ","");

                mEditText.setText(imei);
                if (imei.length() > 0){
                    new MaterialDialog.Builder(getContext())
                            .title("提示")
                            .content("您输入的IMEI是： "+imei+"\n请核对无误后点击确定")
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
                                    if (which == DialogAction.POSITIVE){
                                        // Reads the field again instead of using the outer value;
                                        // both are free of spaces because the field was just
                                        // rewritten.
                                        String imei = mEditText.getText().toString().replace(" ","");
                                        updateIMEI(imei);
                                        dialog.dismiss();
                                    } else if (which == DialogAction.NEGATIVE){
                                        submitBtn.setClickable(true);
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
                }else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort("请填写IMEI");
                }
            }
        });
    }

    private void openImeiActivity(HashMap<String, Object> param) {
        Intent intent= new Intent(mActivity, ScanlImeiActivity.class);
        Bundle bundle=new Bundle();
        // The parameters travel as a Serializable map under "selectListDic", inside a Bundle
        // stored under the "data" extra.
        bundle.putSerializable("selectListDic",param);
        intent.putExtra("data",bundle);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateIMEI(String imei) {
        JKX_API.getInstance().submitIMEI(mOrderId, imei, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                HttpResult httpResult = (HttpResult) value;
                // Code 0 is success: "updateOrder" is broadcast so order screens can refresh, then
                // this screen is popped. Any other code shows the server message and re-enables
                // submit.
                if (httpResult.getCode() == 0) {
                    ToastUtils.showShort("提交成功");
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                } else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setClickable(true);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Switches the window to resize for the soft keyboard once the enter animation has
        // finished; onDestroyView switches it back.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        // Restores pan mode for the window and closes the keyboard as the view goes away.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }
}
