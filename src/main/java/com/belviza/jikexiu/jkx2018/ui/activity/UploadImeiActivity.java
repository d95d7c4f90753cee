/*
 * Screen where an IMEI is typed or scanned and then sent to the server while starting work on the
 * order in mOrderId. On load, initData flags ids containing "-" through isFxOrder, then
 * checkRepairTime runs and, unless it closes the screen, hands off to checkImeiIgnore. A tap on
 * save goes through uploadImei, which either checks the IMEI against the part of the id before the
 * dash (simpleCheckIMEI) or asks for confirmation, then updateIMEI, SureStartRepair and submitImei
 * in that order. The hud field and mTvUpload's clickable flag are the busy state shared across
 * these callbacks, and scan results arrive through EventBus in even.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.Cxe;
import com.belviza.jikexiu.jkx2018.ui.model.ImeiLoadEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.edite.SpaceEditText;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传IMEI码
 */
public class UploadImeiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;
    private SpaceEditText mEtImei;
    private ImageView mImgScan;
    private TextView mTvUpload;
    /**
     * Read from the "orderId" extra and sent unchanged to every API call, except that
     * simpleCheckIMEI uses only the text before the first dash.
     */
    private String mOrderId;
    /**
     * Chooses the uploadImei path: when true, a non-empty IMEI is checked against the original
     * order, and an empty one needs a confirmation dialog.
     */
    private boolean isFxOrder = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus change, so the keyboard is requested again whenever the window
        // regains focus, for example when the scanner screen closes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_imei_upload;
    }

    @Override
    public void initView() {
        super.initView();
        backBtn = findViewById(R.id.back);
        mStatus = findViewById(R.id.tvStatusBar);

        mEtImei = findViewById(R.id.input_imei);
        mImgScan = findViewById(R.id.imei_scan);
        mTvUpload = findViewById(R.id.imei_save);

        // On API 23 and up, this block and the next one both run, so the transparent color set
        // here is replaced by white with dark status bar icons; older versions get a gray bar
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            // OR-ing with the current flags keeps the fullscreen and stable layout flags set above
            // while adding the light status bar flag.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
        // Because the layout is drawn under the status bar on API 23 and up, this view is shown
        // and sized to the status bar height to push content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

        // Must be registered for even to receive scan results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        KeyboardUtils.showSoftInput(mEtImei);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Reset before reading the intent so a missing extra leaves the order treated as one
        // without a dash.
        isFxOrder = false;
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
            // For example "123-1" sets the flag, while "123", null or blank leave it false.
            if (StringUtils.isNotBlank(mOrderId) && mOrderId.contains("-")) {
                isFxOrder = true;
            }
        }
        // A "500" from checkRepairTime closes the screen through its dialog. Any other answer, or
        // a failed check, runs checkImeiIgnore, whose ignore flag submits an empty IMEI with no
        // user input.
        checkRepairTime();
    }

    @Override
    public void initListener() {
        super.initListener();

        backBtn.setOnClickListener(this);
        mImgScan.setOnClickListener(this);
        mTvUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.imei_scan:
                // The "postion" value is echoed back in the scan result map, which is how even
                // knows the result belongs to the IMEI field; the key spelling must match on both
                // sides.
                HashMap<String, Object> selectListDic2 = new HashMap<>();
                selectListDic2.put("scanType", 0);
                selectListDic2.put("postion", "input_imei");
                openImeiActivity(selectListDic2);
                break;
            case R.id.imei_save:
                uploadImei();
                break;

            default:
                break;
        }
    }

    /**
     * 扫码接收 eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> event) {
        // Events for other positions are ignored; the text is set as received, and uploadImei
        // strips its spaces later.
        if ("input_imei".equals(event.get("postion"))) {
            mEtImei.setText(event.get("result"));
        }
    }

    private void openImeiActivity(HashMap<String, Object> selectListDic) {
        Intent intent = new Intent(this, ScanlImeiActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("selectListDic", selectListDic);
        intent.putExtra("data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void uploadImei() {
        // Disabled at once to block double taps; paths that end without a request (cancelled
        // dialog, failed check) turn it back on.
        mTvUpload.setClickable(false);
        // For example "86 1234 5678" becomes "8612345678", and writing it back shows the user the
        // compact value that will be sent.
        final String imei = mEtImei.getText().toString().replace(" ", "");
        mEtImei.setText(imei);
        if (isFxOrder) {
            if (imei.length() > 0) {
                // Equal to imei, since the field was just set to it; isFxOrder is already true in
                // this branch, so simpleCheckIMEI is the path taken.
                final String trimmedImei = mEtImei.getText().toString().replace(" ", "");
                if (isFxOrder) {
                    simpleCheckIMEI(trimmedImei);
                } else {
                    new IosPopupPhoneDialog(mContext)
                            .setDialogCancelable(false)
                            .setTitle("提示")
                            .setMessage("您输入的IMEI是： " + imei + "\n" + "请核对无误后点击确定")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTvUpload.setClickable(true);
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    updateIMEI(trimmedImei);
                                }
                            })
                            .show();
                }
            } else {
                // Re-enabled before the dialog so the button stays usable if the user cancels;
                // choosing OK sends an empty IMEI through updateIMEI, which disables it again.
                mTvUpload.setClickable(true);
                new IosPopupPhoneDialog(mContext)
                        .setDialogCancelable(false)
                        .setTitle("提示")
                        .setMessage("当前返修单IMEI为空，无法核对返修单与原单设备一致，确定不填写IMEI？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTvUpload.setClickable(true);
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateIMEI("");
                            }
                        })
                        .show();
            }
        } else {
            if (imei.length() > 0) {
                final String trimmedImei = mEtImei.getText().toString().replace(" ", "");
                // The dialog shows the stripped number; only OK continues to updateIMEI, and
                // cancel just re-enables the button.
                new IosPopupPhoneDialog(mContext)
                        .setDialogCancelable(false)
                        .setTitle("提示")
                        .setMessage("您输入的IMEI是： " + imei + "\n" + "请核对无误后点击确定")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTvUpload.setClickable(true);
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateIMEI(trimmedImei);
                            }
                        }).show();
            } else {
                // An empty IMEI still starts the repair; submitImei then skips the IMEI upload.
                updateIMEI("");
            }
        }
    }

    private void simpleCheckIMEI(String imeiStr) {
        // Stored in the shared hud field; onNext dismisses it before updateIMEI creates a new one,
        // so later dismiss calls act on the newest spinner.
        hud = KProgressHUD.create(UploadImeiActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据上传中...")
                .show();
        // Repair orders carry "originalId-suffix"; the check uses the original order id
        String orderId = mOrderId;
        // For example "123-2" sends "123". For the id "-" the split yields no elements, so the
        // length check keeps the whole id instead of indexing an empty array.
        if (StringUtils.isNotBlank(mOrderId) && mOrderId.contains("-")) {
            String[] split = mOrderId.split("-");
            if (split.length > 0) {
                orderId = split[0];
            }
        }
        JKX_API.getInstance().simpleCheckIMEI(orderId, imeiStr, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                try {
                    // The button and spinner are reset first, so every outcome below starts from
                    // an idle screen; updateIMEI then disables the button again on success.
                    mTvUpload.setClickable(true);
                    if (hud != null) {
                        hud.dismiss();
                    }
                    ImeiLoadEntity imeiLoadEntity = (ImeiLoadEntity) object;
                    if (imeiLoadEntity.code.equals("0")) {
                        if (imeiLoadEntity.data != null) {
                            // Only checked == 1 proceeds. A code other than "0", null data, any
                            // other checked value or an exception (such as a null code) all show
                            // the same mismatch dialog.
                            if (imeiLoadEntity.data.checked == 1) {
                                updateIMEI(imeiStr);
                            } else {
                                mTvUpload.setClickable(true);
                                uploadFail();
                            }
                        } else {
                            mTvUpload.setClickable(true);
                            uploadFail();
                        }
                    } else {
                        mTvUpload.setClickable(true);
                        uploadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvUpload.setClickable(true);
                    uploadFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                mTvUpload.setClickable(true);
                // A network failure only shows a toast and no dialog, leaving the IMEI in place so
                // the user can tap save again.
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void uploadFail() {
        // The button has no action of its own; callers have already re-enabled the upload button,
        // so the user can edit the IMEI and retry.
        new IosPopupPhoneDialog(mContext)
                .setDialogCancelable(false)
                .setTitle("错误")
                .setMessage("与原订单IMEI不一致，无法继续执行返修，请修改返修订单IMEI")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }

    private void updateIMEI(String imei) {
        // Needed for callers that reach here from a dialog, where the button may have been
        // re-enabled; the spinner made here is dismissed by SureStartRepair's or submitImei's
        // callbacks.
        mTvUpload.setClickable(false);
        hud = KProgressHUD.create(UploadImeiActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据上传中...")
                .show();
        // Goes straight to the stage-2 start call; StartRepair, the stage-1 call with a
        // server-provided confirmation, is not part of this path.
        SureStartRepair(imei);
    }

    /**
     * Sends stage 1 of orderStartRepair. When the response data's "type" contains "dialog" and
     * "info" is not blank, it shows that text, and OK moves on to SureStartRepair with the same
     * IMEI.
     */
    private void StartRepair(final String imei) {
        // Coordinates are read from NewLocationService when the call is made, and orderStartRepair
        // takes them in longitude, latitude order.
        double lat = NewLocationService.getCurrentLat();
        double lng = NewLocationService.getCurrentLng();

        JKX_API.getInstance().orderStartRepair(mOrderId, 1, lng, lat, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object object) {
                HttpResult mapHttpResult = (HttpResult) object;
                if (mapHttpResult.getCode() == 0) {
                    // Assumes data is a Map with a String "type"; any other shape throws inside
                    // onNext.
                    String type = (String) ((Map) mapHttpResult.getData()).get("type");
                    if (type.contains("dialog")) {
                        String content = (String) ((Map) mapHttpResult.getData()).get("info");
                        if (StringUtils.isNotBlank(content)) {
                            IosPopupPhoneDialog iosPopupPhoneDialog = new IosPopupPhoneDialog(UploadImeiActivity.this);
                            iosPopupPhoneDialog.setTitle("提示");
                            iosPopupPhoneDialog.setDialogCancelable(false);
                            iosPopupPhoneDialog.setMessage(content);
                            iosPopupPhoneDialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            iosPopupPhoneDialog.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SureStartRepair(imei);
                                }
                            });
                            iosPopupPhoneDialog.show();
                        }
                    } else {
                        ToastUtils.showShort(mapHttpResult.getMsg());
                    }
                }
                // Dismissed for every response code, including non-zero ones, which get no
                // message.
                if (hud != null) {
                    hud.dismiss();
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void SureStartRepair(final String imei) {
        double lat = NewLocationService.getCurrentLat();
        double lng = NewLocationService.getCurrentLng();

        // Stage 2 starts the repair. The spinner is dismissed before submitImei, so the IMEI
        // request runs without one, and submitImei's own dismiss acts on a spinner already closed.
        JKX_API.getInstance().orderStartRepair(mOrderId, 2, lng, lat, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object object) {
                if (hud != null) {
                    hud.dismiss();
                }
                HttpResult startRepairResult = (HttpResult) object;
                if (startRepairResult.getCode() == 0) {
                    submitImei(imei);
                } else {
                    // The button is re-enabled only on failure; the server message is shown when
                    // present, otherwise a generic failure text.
                    mTvUpload.setClickable(true);
                    if (StringUtils.isNotBlank(startRepairResult.getMsg())) {
                        ToastUtils.showShort(startRepairResult.getMsg());
                    } else {
                        ToastUtil.show("提交失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                mTvUpload.setClickable(true);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void submitImei(String imei) {
        // A blank IMEI skips the request and takes the same ending as a successful upload: the two
        // event strings are posted and the screen closes.
        if (StringUtils.isNotBlank(imei)) {
            JKX_API.getInstance().submitIMEI(mOrderId, imei, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object object) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                    HttpResult mapHttpResult = (HttpResult) object;
                    if (mapHttpResult.getCode() == 0) {
                        // The events are posted before finish so listeners can refresh order data
                        // while this screen closes.
                        EventBus.getDefault().post("updateOrder");
                        EventBus.getDefault().post("reload_Order_data");
                        finish();
                    } else {
                        // The button is re-enabled only on failure, because success closes the
                        // screen.
                        mTvUpload.setClickable(true);
                        ToastUtil.showShort(mapHttpResult.getMsg());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    if (hud != null) {
                        hud.dismiss();
                    }

                    mTvUpload.setClickable(true);
                    ToastUtil.showShort("网络请求失败");
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            EventBus.getDefault().post("updateOrder");
            EventBus.getDefault().post("reload_Order_data");
            finish();
        }
    }

    /**
     * Runs only after checkRepairTime. If data.ignore is 1, it starts the repair at once with an
     * empty IMEI and no user input; any other value, a null response or an error leaves the screen
     * waiting for input.
     */
    private void checkImeiIgnore() {

        JKX_API.getInstance().mNeedImeiIgnore(mOrderId, new Observer<Cxe>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Cxe cxe) {
                if (cxe != null && cxe.data != null) {
                    if (cxe.data.ignore == 1) {
                        updateIMEI("");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 检测施工时间
     */
    private void checkRepairTime() {
        JKX_API.getInstance().checkRepairTime(mOrderId, new Observer<Cxe>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Cxe cxe) {
                if (cxe != null) {
                    // A "500" code shows the server message in a dialog that cannot be dismissed
                    // without OK, and OK closes the screen; the return keeps checkImeiIgnore from
                    // running.
                    if (cxe.code.equals("500")) {
                        new IosPopupPhoneDialog(UploadImeiActivity.this)
                                .setTitle("提示")
                                .setMessage(cxe.message)
                                .setDialogCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                })
                                .show();
                        return;
                    } else if (StringUtils.isNotBlank(cxe.message)) {
                        ToastUtil.show(cxe.message);
                    }
                } else {
                    // A null response only shows a toast, and the flow still goes on to the ignore
                    // check.
                    ToastUtil.show("提交失败，请重新提交");
                }
                checkImeiIgnore();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                // A failed check is only logged and does not block the flow, so the ignore check
                // still runs.
                checkImeiIgnore();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
