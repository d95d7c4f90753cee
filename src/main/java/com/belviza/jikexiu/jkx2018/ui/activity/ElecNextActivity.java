/*
 * Shows the QR code for one order, whose id arrives as the "orderId" intent extra, and handles the
 * two buttons that follow the electronic service step. `initView` binds the views, fetches the QR
 * image and asks the server whether to show an extra bottom option. The left and right buttons
 * both ask the server, through `templateNeed` with type "2", whether a template is still needed.
 * The answer decides whether to report back through EventBus, close the related `Elec*`
 * activities, or warn the user. Network results come back through RxJava `Observer` callbacks,
 * which share the `hud` progress indicator and `mContext` for dialogs and image loading.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecFinish;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecXtEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecNeedEntity;
import com.belviza.jikexiu.jkx2018.ui.model.QmCodeUrl;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through the ARouter path "/app/elecnext"; callers are expected to put the order id in
 * the "orderId" extra.
 */
@Route(path = "/app/elecnext")
public class ElecNextActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImageBack;
    private TextView tvStatusBar;
    private ImageView mBigImage;
    /**
     * Order id read once in `initView` and sent with every request made here; nothing in this
     * class checks that it is present.
     */
    private String mOrderId;
    private TextView mTvleft;
    private TextView mTvRight;
    private TextView mTvBtm;
    /**
     * Refresh icon; tapping it reruns `elecV`, which hides and then re-shows the bottom option.
     */
    private ImageView mRefushImg;


    /**
     * Runs last in `initView`, so its status bar colour replaces the one `StatusBarUtil` set just
     * before it. From API 23 upward the bar turns white, with the light-status-bar flag keeping
     * its icons readable. On API 22 and below that flag is unavailable, so a gray bar is set
     * instead.
     */
    private void initStatus3() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = this.getWindow();
            // `R` here is the imported agentweb resource class, while the other lookups use the
            // engineer app's `R` by full name.
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(com.jikexiu.android.engineer.R.color.gray));
        }
    }


    /**
     * Order matters here. Views must be bound before listeners are attached and before `elecV`
     * touches `mTvBtm`. `mContext` must be set before the requests start, because their callbacks
     * use it for Glide and dialogs.
     */
    @Override
    public void initView() {
        super.initView();

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        mContext = this;

        mOrderId = getIntent().getStringExtra("orderId");

        initView3();
        initListener2();
        initStatus3();


        // Both requests start right away and each shows and later dismisses the shared `hud`.
        workcardQrcode();

        elecV();
    }

    private void initView3() {
        mImageBack = (ImageView) findViewById(com.jikexiu.android.engineer.R.id.back_btn);
        tvStatusBar = (TextView) findViewById(com.jikexiu.android.engineer.R.id.tvStatusBar);
        // Sizes the placeholder view to the status bar height, so the content sits below the bar.
        initStatusHeight(tvStatusBar);
        mBigImage = (ImageView) findViewById(com.jikexiu.android.engineer.R.id.invoice_qr_code);

        mTvleft = (TextView) findViewById(com.jikexiu.android.engineer.R.id.mCElec);
        mTvRight = (TextView) findViewById(com.jikexiu.android.engineer.R.id.mElecFinish);

        mTvBtm = (TextView) findViewById(com.jikexiu.android.engineer.R.id.mEelTv);

        mRefushImg = (ImageView) findViewById(com.jikexiu.android.engineer.R.id.refush);


    }

    private void initListener2() {
        mImageBack.setOnClickListener(this);
        mTvleft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvBtm.setOnClickListener(this);
        mRefushImg.setOnClickListener(this);


    }

    /**
     * The back arrow and the bottom text only finish this screen. The hardware back key, handled
     * in `onKeyDown`, also posts `ElecXtEvent`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jikexiu.android.engineer.R.id.back_btn:
                finish();
                break;

            case com.jikexiu.android.engineer.R.id.mCElec:

                templateNeed2();
                break;

            case com.jikexiu.android.engineer.R.id.mElecFinish:
                templateNeed();

                break;

            case com.jikexiu.android.engineer.R.id.mEelTv:
                finish();

                break;

            case com.jikexiu.android.engineer.R.id.refush:
                elecV();
                break;
        }
    }


    /**
     * Loads the order's QR image into `mBigImage`. A response counts as a success only when it is
     * non-null with code 200. Any other response shows a blocking dialog with the server message,
     * or a fixed fallback message when that message is blank.
     */
    private void workcardQrcode() {
        hud.show();
        JKX_API.getInstance().workcardQrcode(mOrderId, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<QmCodeUrl> qmCodeUrlHttpResult) {
                try {
                    LogUtils.e(qmCodeUrlHttpResult);
                    if (qmCodeUrlHttpResult != null && qmCodeUrlHttpResult.getCode() == 200) {
                        // Glide loads the URL from the response straight into the large image
                        // view, with no placeholder set here.
                        Glide.with(mContext).load(qmCodeUrlHttpResult.getData().url).into(mBigImage);
                    } else {

                        String message = qmCodeUrlHttpResult.getMsg();
                        if (StringUtils.isBlank(message)) {
                            message = "二维码获取失败";
                        }

                        new IosPopupDialog(mContext)
                                .setTitle("提示")
                                .setDialogCancelable(false)
                                .setMessage(message)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hud.dismiss();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hud.dismiss();
                new IosPopupDialog(mContext)
                        .setTitle("提示")
                        .setDialogCancelable(false)
                        .setMessage("二维码获取失败")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Decides whether the bottom text is offered. It hides the text first and shows it again only
     * when the response data has `open == 1`. Any other value, a failed call or a missing payload
     * leaves it hidden. Hiding first makes a refresh return to a known state before the answer
     * arrives.
     */
    private void elecV() {
        mTvBtm.setVisibility(View.GONE);
        hud.show();
        JKX_API.getInstance().workElect(new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull HttpResult<QmCodeUrl> qmCodeUrlHttpResult) {
                try {
                    // A null `getData()` throws here, but the catch below absorbs it, so the text
                    // simply stays hidden.
                    if (qmCodeUrlHttpResult.getData().open == 1) {
                        mTvBtm.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hud.dismiss();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hud.dismiss();


            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Left button handler. When the server says a template is still `need`ed, it posts
     * `ElecXtEvent` and closes only this screen. Otherwise it tells the user the order is already
     * generated. The dismiss handler then posts `ElecFinish` and "updateOrder", finishes
     * `ElecServiceActivity` and `ElecQmActivity`, and closes itself. A network error is treated
     * like the `need` case.
     */
    private void templateNeed2() {
        JKX_API.getInstance().templateNeed(mOrderId, "2", new Observer<HttpResult<ElecNeedEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull HttpResult<ElecNeedEntity> elecNeedEntityHttpResult) {
                // Null response, null data or `need == false` all fall into the else branch.
                if (elecNeedEntityHttpResult != null && elecNeedEntityHttpResult.getData() != null && elecNeedEntityHttpResult.getData().need) {
                    EventBus.getDefault().post(new ElecXtEvent());
                    finish();
                } else {
                    new IosPopupDialog(mContext)
                            .setTitle("提示")
                            .setDialogCancelable(false)
                            .setMessage("电子工单已生成")
                            .setPositiveButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    EventBus.getDefault().post(new ElecFinish());
                                    // `ActivityUtils.finishActivity` closes running instances of
                                    // the given class, so earlier screens in the flow are removed
                                    // from the back stack.
                                    ActivityUtils.finishActivity(ElecServiceActivity.class);
                                    ActivityUtils.finishActivity(ElecQmActivity.class);
                                    EventBus.getDefault().post("updateOrder");
                                    finish();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                EventBus.getDefault().post(new ElecXtEvent());
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Right button handler; it uses the same request as `templateNeed2` with the outcome reversed.
     * When a template is still `need`ed, or the call fails, a dialog tells the user the customer
     * has not signed and the service order is not generated, and the screen stays open. Otherwise
     * it finishes the whole chain of web, `SActivity` and `Elec*` screens and then itself.
     */
    private void templateNeed() {
        JKX_API.getInstance().templateNeed(mOrderId, "2", new Observer<HttpResult<ElecNeedEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<ElecNeedEntity> elecNeedEntityHttpResult) {

                if (elecNeedEntityHttpResult != null && elecNeedEntityHttpResult.getData() != null && elecNeedEntityHttpResult.getData().need) {
                    new IosPopupDialog(mContext)
                            .setTitle("服务单未生成")
                            .setDialogCancelable(false)
                            .setMessage("客户还未签字提交，服务单未生成，请完成后再操作")
                            .setPositiveButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();
                } else {
                    ActivityUtils.finishActivity(JsWebActivity.class);
                    ActivityUtils.finishActivity(SActivity.class);
                    ActivityUtils.finishActivity(ElecStartEndActivity.class);
                    ActivityUtils.finishActivity(ElecServiceActivity.class);
                    ActivityUtils.finishActivity(ElecStartActivity.class);
                    finish();
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                new IosPopupDialog(mContext)
                        .setTitle("服务单未生成")
                        .setDialogCancelable(false)
                        .setMessage("客户还未签字提交，服务单未生成，请完成后再操作")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends order operation "1" and acts on the returned map. With code 0, the "type" value picks
     * the action. Code 1 shows the server message as a toast, and any other code does nothing. The
     * two type checks are separate `if`s, so a type containing both "url" and "dialog" runs both
     * branches.
     */
    private void orderRepairSuccessful() {


        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("op", "1");


        JKX_API.getInstance().getOrderRepair(mOrderId, stringStringMap, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                HttpResult<Map<String, String>> httpResult = (HttpResult<Map<String, String>>) o;

                if (httpResult.getCode() == 0) {

                    // Returns an absolute link. For example, a url "/si/app/order/5" becomes host
                    // + "order/5", which opens in `JsWebActivity` with an empty title. Then
                    // `ElecFinish` is posted and the service screen and this screen close.
                    if ((httpResult.getData().get("type")).contains("url")) {
                        String replace = null;
                        replace = httpResult.getData().get("url").replace("/si/app/", "");

                        Intent intent = new Intent(ElecNextActivity.this, JsWebActivity.class);
                        intent.putExtra("url", AppManager.getInstance().getHost() + replace);
                        intent.putExtra("title", "");
                        startActivity(intent);
                        EventBus.getDefault().post(new ElecFinish());
                        ActivityUtils.finishActivity(ElecServiceActivity.class);
                        finish();


                    }
                    if ((httpResult.getData().get("type")).contains("dialog")) {

                        // A null `mContext` skips the confirmation dialog entirely.
                        if (mContext != null) {
                            new MaterialDialog.Builder(mContext)
                                    .title("提示")
                                    .content(httpResult.getData().get("info"))
                                    .positiveText("确认")
                                    .positiveColor(Color.parseColor("#FF5D22"))
                                    .negativeText("取消")
                                    .negativeColor(Color.parseColor("#666666"))
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (which == DialogAction.POSITIVE) {

                                                // Starts operation "11" and then finishes this
                                                // screen at once. Its outcome therefore reaches the
                                                // rest of the app only through the EventBus strings
                                                // or the toast in `finishRepair`.
                                                finishRepair();

                                                EventBus.getDefault().post(new ElecFinish());
                                                ActivityUtils.finishActivity(ElecQmActivity.class);
                                                ActivityUtils.finishActivity(ElecServiceActivity.class);

                                                dialog.dismiss();
                                                finish();


                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            }


                                        }
                                    })
                                    .show();
                        }
                    }
                } else if (httpResult.getCode() == 1) {
                    ToastUtils.showShort(httpResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Sends order operation "11". On code 0 it broadcasts the plain strings "updateOrder" and
     * "reload_Order_data" over EventBus, for subscribers to refresh order data. Any other code
     * shows the server message.
     */
    private void finishRepair() {


        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("op", "11");


        JKX_API.getInstance().getOrderRepair(mOrderId, stringStringMap, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                HttpResult<Map<String, String>> httpResult = (HttpResult<Map<String, String>>) o;
                if (httpResult.getCode() == 0) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });


    }



    @Override
    protected int getLayoutResource() {
        return com.jikexiu.android.engineer.R.layout.activity_elec_next;
    }


    /**
     * The back key posts `ElecXtEvent` before finishing, so a listener can react when the user
     * leaves this way. The call still falls through to `super`, so other keys keep their default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new ElecXtEvent());
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
