/*
 * An Android screen that looks up a third-party order code against the order whose id arrives in
 * the intent, shows its three amounts, and submits the code to add a price-difference payment. The
 * code comes from typing into mOrderEtCode or from a scan in SaoYiSaoActivity, whose callback
 * fills the field and runs receiptInfo. A successful lookup shows mLlBottom and locks the field,
 * so the confirm button submits the same code whose amounts are on screen. Each request's
 * subscription is kept in mDisposables and disposed in onDestroy. All views are bound in initView,
 * so listeners and requests rely on it having run.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.model.order.ThirtyEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ImgTopDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/thirtyOrderdetail")
public class ThirtyOrderDetailActivty extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    /**
     * Built in initView and registered through SaoYiSaoActivity's static setter on each scan
     * click, just before the scanner starts; it writes the scanned text into the code field and
     * queries it at once.
     */
    private SaoYiSaoActivity.IOnGetMsg onScan;
    private TextView mStatus,mTvTips;
    private LinearLayout mLlCheckScan,mLlBottom;
    private EditText mOrderEtCode;
    private TextView mTvOrderPrice,mTvPayPrice,mTvDiscountPrice,mTvSure;

    /**
     * Read from the "orderId" extra and passed unchanged to both API calls; it stays null when
     * there is no intent or no such extra.
     */
    private String mOrderId;

    /**
     * Every request adds its subscription here in onSubscribe, so onDestroy can cut off responses
     * that would otherwise update views of a finished activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_thirty_order_detail;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();

        //返回键
        backBtn = findViewById(R.id.back_close);
        //扫一扫按钮
        mLlCheckScan = findViewById(R.id.group_code_scan);
        mLlBottom = findViewById(R.id.ll_bottom);
        mOrderEtCode = findViewById(R.id.thirty_order_code);

        mTvOrderPrice = findViewById(R.id.thirty_order_price);
        mTvPayPrice = findViewById(R.id.thirty_order_payprice);
        mTvDiscountPrice = findViewById(R.id.thirty_order_discountprice);
        mTvTips = findViewById(R.id.thirty_order_tips);
        mTvSure = findViewById(R.id.sure);

        mLlCheckScan.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        mStatus = findViewById(R.id.tvStatusBar);
        // The status bar spacer is shown and sized only on API 23 and later; on older versions it
        // keeps the visibility set by the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        enableSwipeBack();
        onScan = new SaoYiSaoActivity.IOnGetMsg() {
            @Override
            public void onGetMsg(String msg) {
                mOrderEtCode.setText(msg);
                receiptInfo();
            }
        };

        // Focus starts on the code field with the keyboard up, so typing can begin at once; losing
        // this focus later triggers a lookup.
        KeyboardUtils.showSoftInput(this);
        mOrderEtCode.requestFocus();
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before the superclass teardown keeps pending callbacks from touching views or
        // showing dialogs during destruction.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvSure.setOnClickListener(this);

        mOrderEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    if (StringUtils.isNotBlank(mOrderEtCode.getText().toString())) {
                        receiptInfo();
                    }
                    return true;
                }
                return false;
            }
        });

        // Leaving the field runs a lookup; if the field is blank, receiptInfo only shows its
        // empty-code toast.
        mOrderEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    receiptInfo();
                }
            }
        });
        // The keyboard search action runs a lookup without checking the text here; receiptInfo
        // does the blank check itself.
        mOrderEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    receiptInfo();
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_close:
                finish();

                break;
            case R.id.group_code_scan:
                // The scanner opens only once camera permission is granted; on denial nothing
                // happens. Before it opens, the field is re-enabled and the amounts panel hidden,
                // undoing the lock left by an earlier successful lookup.
                PermissionUtils.permission("android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        mOrderEtCode.setEnabled(true);
                        mLlBottom.setVisibility(View.GONE);
                        SaoYiSaoActivity.setOnGetMsgListener(onScan);
                        startActivity(new Intent(mContext, SaoYiSaoActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                    }
                }).request();
                break;
            case R.id.sure:
                // Submission reads the current field text, which is locked after a successful
                // lookup.
                save();
                break;
        }
    }

    /**
     * Clears the amount views, then fetches details for the entered code. Success needs code 200,
     * non-null data and a non-blank thirtyOrderId, for example a 200 response with an empty
     * thirtyOrderId still takes the failure dialog path.
     */
    private void receiptInfo() {
        final String orderCode = mOrderEtCode.getText().toString();
        if (StringUtils.isBlank(orderCode)) {
            ToastUtil.show("第三方单号为空");
            return;
        }

        // Clearing before the request means amounts from a previous code never stay visible while
        // waiting or after a failed lookup.
        mLlBottom.setVisibility(View.GONE);
        mTvOrderPrice.setText("");
        mTvPayPrice.setText("");
        mTvDiscountPrice.setText("");
        mTvTips.setText("请录入第三方单号，以添加订单补差金额");

        // The progress indicator comes from the base activity and may be null, so every show and
        // dismiss is guarded.
        if (hud != null) {
            hud.show();
        }

        // A fresh dialog per request; whichever callback fires fills in its image, text and
        // button.
        final ImgTopDialog topDialog = new ImgTopDialog(mContext);
        JKX_API.getInstance().thirtyOrderDetail(orderCode,mOrderId,new Observer<ThirtyEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);

            }

            @Override
            public void onNext(final ThirtyEntity responseData) {


                if (responseData.code == 200 && responseData.data!=null && StringUtils.isNotBlank(responseData.data.thirtyOrderId)){
                    mLlBottom.setVisibility(View.VISIBLE);
                    // Locking the field keeps the code that save() submits equal to the one these
                    // amounts belong to.
                    mOrderEtCode.setEnabled(false);
                    //成功
                    mTvOrderPrice.setText("");
                    mTvPayPrice.setText("");
                    mTvDiscountPrice.setText("");
                    mTvTips.setText("请仔细核对补差信息，确认无误后再提交");
                    // Each amount is turned into text by concatenating with an empty string,
                    // formatted by getTwoNumber, then prefixed with the yuan sign.
                    mTvOrderPrice.setText(StringUtils.valueOf("￥"+StringUtils.getTwoNumber(responseData.data.orderPriceTotal+"")));
                    mTvPayPrice.setText(StringUtils.valueOf("￥"+StringUtils.getTwoNumber(responseData.data.paymentPrice+"")));
                    mTvDiscountPrice.setText(StringUtils.valueOf("￥"+StringUtils.getTwoNumber(responseData.data.discountPrice+"")));
                }else {
                    // The dialog button clears the field and refocuses it, so the user can
                    // re-enter a code at once.
                    topDialog.setImage(R.mipmap.icon_check_jg);
                    topDialog.setTitle("查询失败");
                    topDialog.setMessage("第三方单号不可用,请仔细核对后提交");
                    topDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOrderEtCode.setText("");
                            mOrderEtCode.requestFocus();
                        }
                    });
                    topDialog.show();
                }

                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                topDialog.setImage(R.mipmap.icon_check_error);
                topDialog.setTitle("错误");
                topDialog.setMessage("服务器连接失败");
                topDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderEtCode.setText("");
                        mOrderEtCode.requestFocus();
                    }
                });
                topDialog.show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Disables the confirm button until the response arrives, so repeated taps cannot send several
     * payment requests while one is pending.
     */
    private void save(){
        final String orderCode = mOrderEtCode.getText().toString();
        if (StringUtils.isBlank(orderCode)) {
            ToastUtil.show("第三方单号为空");
            return;
        }

        if (hud != null) {
            hud.show();
        }
        mTvSure.setEnabled(false);
        final ImgTopDialog topDialog = new ImgTopDialog(mContext);
        JKX_API.getInstance().thirtyOrderAddPayment(orderCode,mOrderId,new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);

            }

            @Override
            public void onNext(final HttpResult<Object> responseData) {
                // Both the button and the field are re-enabled whatever the server answered,
                // letting the user edit and retry.
                mTvSure.setEnabled(true);
                mOrderEtCode.setEnabled(true);
                // On success the dialog is marked non-cancelable; its button posts two string
                // events over EventBus, then closes this screen.
                if (responseData.getCode()==200){
                    topDialog.setImage(R.mipmap.icon_check_sure);
                    topDialog.setTitle("补差成功");
                    topDialog.setDialogCancelable(false);
                    topDialog.setMessage("   ");
                    topDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("updateOrder");
                            EventBus.getDefault().post("reload_Order_data");
                            finish();
                        }
                    });

                }else if (responseData.getCode()==1001){
                    topDialog.setImage(R.mipmap.icon_check_error);
                    topDialog.setTitle("错误");
                    topDialog.setMessage(responseData.getMsg());
                    topDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTvTips.setText(responseData.getMsg());
                            mOrderEtCode.requestFocus();
                            mTvOrderPrice.setText("");
                            mTvPayPrice.setText("");
                            mTvDiscountPrice.setText("");
                            mLlBottom.setVisibility(View.GONE);
                        }
                    });
                }else {
                    topDialog.setImage(R.mipmap.icon_check_error);
                    topDialog.setTitle("错误");
                    topDialog.setMessage(responseData.getMsg());
                    topDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTvTips.setText("请录入第三方单号，以添加订单补差金额");
                            mOrderEtCode.requestFocus();
                            mTvOrderPrice.setText("");
                            mTvPayPrice.setText("");
                            mTvDiscountPrice.setText("");
                            mLlBottom.setVisibility(View.GONE);
                        }
                    });
                }

                // The dialog is shown once here for all three branches; each branch only
                // configures it.
                topDialog.show();

                mOrderEtCode.requestFocus();

                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                mTvSure.setEnabled(true);
                if (hud != null) {
                    hud.dismiss();
                }
                topDialog.setImage(R.mipmap.icon_check_error);
                topDialog.setTitle("错误");
                topDialog.setMessage("服务器连接失败");
                topDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderEtCode.requestFocus();
                        mTvOrderPrice.setText("");
                        mTvPayPrice.setText("");
                        mTvDiscountPrice.setText("");
                        mLlBottom.setVisibility(View.GONE);
                    }
                });
                topDialog.show();
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
