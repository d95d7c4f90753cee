/*
 * Lets the user enter a coupon number for an order and, when the server accepts it, hands the
 * coupon back to the calling activity as a solution entry. onCreate reads the "mOrderId" and
 * "totalMoney" extras. The title bar's right button sends the number, order id and amount through
 * JKX_API while a progress HUD shows. A success response becomes an OrderSolutionListBean.DataBean
 * returned with RESULT_OK under the "OrderSolution" key; failures only show a toast and keep the
 * screen open.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.CouponsBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description：优惠券
 */

public class UseCouponsActivity extends BaseBackActivity {
    private ImageView backBtn;
    private TextView title, submitBtn;
    private String mOrderId;
    private float totalMoney;
    private KProgressHUD mProgressHUD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupon);

        // Declared final so the submit listener can read the number at click time.
        final EditText numberInput = (EditText) findViewById(R.id.use_coupons_number);

        // getExtras must be non-null here. A missing "totalMoney" yields 0.0f from getFloat, and a
        // missing "mOrderId" yields null.
        Bundle bundle = getIntent().getExtras();
        mOrderId = bundle.getString("mOrderId");
        totalMoney = bundle.getFloat("totalMoney");

        title = (TextView) findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("使用优惠券");
        backBtn = (ImageView) findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn = (TextView) findViewById(R.id.changeRepairPlan_titleBar_rightBtn);
        submitBtn.setText("确定");
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponsNumber = numberInput.getText().toString();
                // Only emptiness is checked, so a whitespace-only number is still sent to the
                // server.
                if (TextUtils.isEmpty(couponsNumber)) {
                    ToastUtils.showShort("请输入优惠券编号!");
                    return;
                }
                // String.valueOf(float) always keeps a decimal: 100f becomes "100.0", 128.5f
                // becomes "128.5".
                String mTotalMoney = String.valueOf(totalMoney);
                // Cancellable, so back can dismiss the HUD; nothing here cancels the request
                // itself.
                mProgressHUD = KProgressHUD.create(UseCouponsActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.5f)
                        .show();

                JKX_API.getInstance().coupons(couponsNumber, mOrderId, mTotalMoney, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        mProgressHUD.dismiss();
                        CouponsBean couponsBean = (CouponsBean) o;
                        // Code 0 means success for this endpoint.
                        if (couponsBean.code == 0) {

                            OrderSolutionListBean.DataBean orderSolution = new OrderSolutionListBean.DataBean();
                            orderSolution.name = couponsBean.data.name;
                            // refId arrives as a string and is parsed to int, so a non-numeric
                            // value throws NumberFormatException inside onNext; the price goes the
                            // other way, to a string.
                            orderSolution.refId = Integer.parseInt(couponsBean.data.refId);
                            orderSolution.type = couponsBean.data.type;
                            orderSolution.solution = couponsBean.data.solution;
                            orderSolution.setPrice(String.valueOf(couponsBean.data.price));

                            //把返回数据存入Intent
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("OrderSolution", orderSolution);
                            intent.putExtras(bundle);
                            //设置返回数据
                            UseCouponsActivity.this.setResult(RESULT_OK, intent);
                            UseCouponsActivity.this.finish();
                        } else {
                            // Falls back to a generic message when the server sends no msg.
                            if (TextUtils.isEmpty(couponsBean.msg)) {
                                ToastUtils.showShort("使用优惠券失败,请检查网络后重试!");
                            } else {
                                ToastUtils.showShort(couponsBean.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressHUD.dismiss();
                        ToastUtils.showShort("使用优惠券失败,请检查网络后重试!");
                    }

                    @Override
                    public void onComplete() {
                        // Also reached after onNext, so dismiss can run twice for one request.
                        mProgressHUD.dismiss();
                    }
                }, UseCouponsActivity.this);

            }
        });


    }
}
