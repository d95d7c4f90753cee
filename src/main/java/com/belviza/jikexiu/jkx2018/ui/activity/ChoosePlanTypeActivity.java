/*
 * Lets the user pick how to change an order's plan: a standard plan, a price increase, a price
 * reduction or a group-buy coupon. onCreate reads the order id and total from the extras, builds
 * the entries, then fetches the order's voucher status, which decides whether the coupon entry
 * opens UseCouponsActivity or only shows a message. Each choice is started for a result, and any
 * RESULT_OK carrying data is handed back unchanged to this screen's caller before it closes.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.VouchersStatusBean;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChoosePlanTypeActivity extends BaseBackActivity {

    private Intent mIntent;
    private ImageView backBtn;
    private View mCouponsView;//团购卷消费
    private String mOrderId;
    /**
     * Read from the totalMoney extra and passed on unchanged to the coupon screen.
     */
    private float totalMoney;
    /**
     * Stays false until the status request reports a value other than -1, so a tap before the
     * reply, or after a failed request, shows a message instead of opening the coupon screen.
     */
    private boolean verchousStatus = false;
    /**
     * Server text explaining why vouchers are unavailable; replaced with a default text on a tap
     * when the server gave none.
     */
    private String verchousText = null;
    /**
     * An intent with this action hides the coupon entry, though the status is still fetched.
     */
    public static String ACTION_NO_COUPONS = "action_no_coupons";
    private KProgressHUD mProgressHUD;
    private Bundle mBundle;
    /**
     * These request codes only tell the launches apart; onActivityResult looks at the result code
     * alone, so all four are handled the same way.
     */
    private static final int REQUESTCODE_STANDARD = 10000;
    private static final int REQUESTCODE_USE_COUPON = 10001;
    private static final int REQUESTCODE_CHANGE_COST_INCREASE = 10002;
    private static final int REQUESTCODE_CHANGE_COST_DERATE = 10003;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_plan_type);
        mIntent = getIntent();
        if (mIntent != null) {
            this.mBundle = this.mIntent.getExtras();
            this.mOrderId = (String) this.mBundle.get("mOrderId");
            // Bundle.getFloat yields 0 when totalMoney is missing.
            this.totalMoney = this.mBundle.getFloat("totalMoney");
        } else {
            ToastUtils.showShort("数据加载失败,请重试!");
            finish();
        }

        // initView must run before the action check below, because it is what assigns
        // mCouponsView.
        initView();
        loadData();
        if (ACTION_NO_COUPONS.equals(getIntent().getAction())) {
            mCouponsView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取优惠券状态数据
     */
    private void loadData() {
        //加载中的进度条
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        JKX_API.getInstance().getVouchersStatus(this.mOrderId, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object vouchersStatusBean) {
                mProgressHUD.dismiss();
                VouchersStatusBean bean = (VouchersStatusBean) vouchersStatusBean;
                // Only code "0" counts as success; any other code shows the server message and
                // closes the screen.
                if (bean.code.equals("0")) {
                    // 优惠券状态: -1 不可用
                    if (bean.data.vouchersStatus == -1) {
                        // A -1 status keeps the coupon entry unusable and saves the reason for the
                        // toast; any other status enables it.
                        verchousStatus = false;
                        verchousText = bean.data.msg;
                    } else {
                        verchousStatus = true;
                    }
                } else {
                    ToastUtils.showShort(bean.msg);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen stays open with the coupon entry left unusable.
                mProgressHUD.dismiss();
                ToastUtils.showShort("获取优惠券信息失败");
            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        }, this);
    }

    private void initView() {
        TextView titleTv = findViewById(R.id.changeRepairPlan_titleBar_title);
        titleTv.setText("请选择方案类型");

        backBtn = findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 标准方案
        View view = findViewById(R.id.choose_plan_type_standard);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePlanTypeActivity.this, StandardSolutionActivity.class);
                intent.putExtra("mOrderId", mOrderId);
                // Besides the order id, the standard plan screen receives every extra this screen
                // was started with.
                intent.putExtras(mBundle);
                startActivityForResult(intent, REQUESTCODE_STANDARD);
            }
        });

        //加价
        View priceIncreaseView = findViewById(R.id.choose_plan_type_price_increase);
        priceIncreaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePlanTypeActivity.this, ChangeCostActivity.class);
                // The change-cost screens get only an action that selects raising or lowering the
                // price, with no order extras.
                intent.setAction(ChangeCostActivity.ACTION_INCREASE_COST);//加价
                startActivityForResult(intent, REQUESTCODE_CHANGE_COST_INCREASE);
            }
        });

        //减扣
        View priceDerateView = findViewById(R.id.choose_plan_type_price_derate);
        priceDerateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePlanTypeActivity.this, ChangeCostActivity.class);
                intent.setAction(ChangeCostActivity.ACTION_DECREASE_COST);//减扣
                startActivityForResult(intent, REQUESTCODE_CHANGE_COST_DERATE);
            }
        });


        mCouponsView = findViewById(R.id.choose_plan_type_coupons);
        // 团购卷
        View couponsView = mCouponsView.findViewById(R.id.choose_plan_type_coupons);
        couponsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verchousStatus) {
                    Intent intent = new Intent(ChoosePlanTypeActivity.this,
                            UseCouponsActivity.class);
                    intent.putExtra("mOrderId", mOrderId);
                    intent.putExtra("totalMoney", totalMoney);
                    startActivityForResult(intent, REQUESTCODE_USE_COUPON);
                } else {
                    // The fallback is stored in verchousText, so later taps reuse it.
                    if (verchousText == null || verchousText.isEmpty())
                        verchousText = "您没有优惠券信息";
                    ToastUtils.showShort(verchousText);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK without data is ignored and leaves this screen open.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                return;
            case Activity.RESULT_OK:
                if (data == null) {
                    return;
                }
                // Passing the child's Intent on as this screen's result hands its data straight
                // back to whichever screen started this one.
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }
}
