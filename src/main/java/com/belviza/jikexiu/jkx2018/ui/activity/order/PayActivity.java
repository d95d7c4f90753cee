/*
 * Payment screen for one order. initView builds the payment-method list with PayAdapter, reads the
 * order id and registers with EventBus. initData fetches the price detail, rebuilds the rows
 * through PayDataUtils, then checks for a recommended coupon and locks it when none is applied
 * yet. A successful lock and every PayEvent reload the price detail without the coupon check, so
 * the automatic lock is not repeated. isUserCoupon and the coupon label are the state shared
 * between these callbacks, and the coupon rows forward the flag to CouponActivity.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.order;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.PayDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.PayEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.CouponActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.pay.PayAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBean2;
import com.belviza.jikexiu.jkx2018.ui.model.CouponLockBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderPriceDetailBean;
import com.belviza.jikexiu.jkx2018.ui.model.order.PayEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付页面
 */
@Route(path = "/app/payPlatform")
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;
    private RecyclerView mRecycleview;
    private PayAdapter payAdapter;
    /**
     * Rows shown by payAdapter; each successful price load replaces the list instead of changing
     * it in place.
     */
    private List<PayEntity>mList;
    private String mOrderId;
    private TextView mPayCouponPriceTv;
    /**
     * Set to true when the price detail contains a couponDiscount entry, and reset on each reload
     * in getOrderPriceDetail. It is passed to the coupon screen and stops the automatic coupon lock.
     */
    private boolean isUserCoupon = false;  //是否使用了优惠券
    private RelativeLayout mPayRelx; //是否可以使用优惠券
    /**
     * Id of the last recommended coupon; 0 is treated as no coupon, so no lock is attempted for
     * it.
     */
    private int mCouponId;

    @Override
    public void initView() {
        super.initView();

        // 初始化状态栏设置
        initStatus();
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);//api 23以上启用，23以下关闭
            //初始化状态栏高度
            initStatusHeight(mStatus);
        }

        mPayRelx = (RelativeLayout) findViewById(R.id.mPayRelx);

        //允许滑动返回
        enableSwipeBack();

        //优惠券优惠金额
        mPayCouponPriceTv = (TextView) findViewById(R.id.mPayCouponPrice);

        //适配相关
        mRecycleview = (RecyclerView) findViewById(R.id.recycle_pay);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mRecycleview.setLayoutManager(manager2);

        // Initial rows are built with no promotions, total or price detail, and are replaced once
        // the price detail arrives.
        mList = PayDataUtils.getPayList(null,null,null);
        payAdapter=new PayAdapter(mList);
        // A payment row that yields a URL opens it in OtherWebActivity titled 支付.
        payAdapter.setOnPayUrlListener(content -> {
            Intent intent = new Intent(mContext, OtherWebActivity.class);
            intent.putExtra("titleStr", "支付");
            intent.putExtra("url", content);
            mContext.startActivity(intent);
        });


        mRecycleview.setAdapter(payAdapter);


        if (getIntent()!=null){
            mOrderId = getIntent().getStringExtra("orderId");
        }

        // Set after mOrderId is read from the intent, so the adapter gets the id (still null if
        // the extra is missing).
        payAdapter.setmOrderId(mOrderId);

        // Paired with unregister in onDestroy; EventBus throws on a second register of the same
        // instance, so this must run once.
        EventBus.getDefault().register(this);

        // Both coupon entries open CouponActivity with the order id and the isUserCoupon value
        // read at click time, so it reflects the latest price load.
        findViewById(R.id.mPayUserCoupon).setOnClickListener(view -> {
            Intent intent = new Intent(this,CouponActivity.class);
            intent.putExtra("mOrderId",mOrderId);
            intent.putExtra("isUserCoupon",isUserCoupon);
            startActivity(intent);
        });
        mPayRelx.setOnClickListener(view -> {
            Intent intent = new Intent(this,CouponActivity.class);
            intent.putExtra("mOrderId",mOrderId);
            intent.putExtra("isUserCoupon",isUserCoupon);
            startActivity(intent);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event){
        getOrderPriceDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData() {
        super.initData();

        // The first load is the only one that chains the coupon check.
        getOrderPriceDetailThenCoupon();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.camera_back_toolBar:
                finish();
                break;
        }
    }

    /**
     * 判断是否安装了支付宝应用程序
     */
    public static boolean isAliPayInstalled(Context context) {
        // True when some installed app resolves a VIEW intent for the alipays scheme; no package
        // name is checked.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     * 判断是否安装了微信应用程序
     *
     * @return 判断结果
     */

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Scans every installed package for the exact name com.tencent.mm; a null list yields
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {

                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Reload used after a lock or a PayEvent. It resets isUserCoupon and clears the saved-amount
     * label before parsing, so a coupon that is no longer applied stops showing. Any parsing
     * exception is swallowed, and the progress dialog, when present, is still dismissed.
     */
    private void getOrderPriceDetail(){
        if (hud!=null){
            hud.show();
        }
        JKX_API.getInstance().getOrderPriceDetail(mOrderId, new Observer<OrderPriceDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderPriceDetailBean orderPriceDetailBean) {
                try {
                    // Only code "200" with non-null data rebuilds the list; otherwise the current
                    // rows stay, and a null code throws into the catch.
                    if (orderPriceDetailBean.code.equals("200")){
                        if (orderPriceDetailBean.data!=null){
                            mList = new ArrayList<>();
                            isUserCoupon = false;
                            mPayCouponPriceTv.setText("");
                            if (orderPriceDetailBean.data.promotionDetails!=null && orderPriceDetailBean.data.promotionDetails.size()>0){
                                mList = PayDataUtils.getPayList(orderPriceDetailBean.data.promotionDetails,orderPriceDetailBean.data.sellTotalPrice,orderPriceDetailBean.data.priceDetail);
                                // If PayDataUtils returns no rows, the coupon scan is skipped and
                                // isUserCoupon stays false.
                                if (mList!=null && mList.size()>0){
                                    for (OrderPriceDetailBean.DataBean.PromotionDetailsBean promotionDetailsBean : orderPriceDetailBean.data.promotionDetails){
                                        // Every couponDiscount entry overwrites the label, so the
                                        // last one wins. For example, value 15 shows 已省15元 and
                                        // marks a coupon as applied.
                                        if (StringUtils.isNotBlank(promotionDetailsBean.field) && "couponDiscount".equals(promotionDetailsBean.field)){
                                            mPayCouponPriceTv.setText("已省"+promotionDetailsBean.value+"元");
                                            isUserCoupon = true;
                                        }

                                    }
                                }
                            }else {
                                mList = PayDataUtils.getPayList(null,orderPriceDetailBean.data.sellTotalPrice,orderPriceDetailBean.data.priceDetail);
                            }

                            payAdapter.setNewData(mList);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (hud!=null){
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error only the dialog is closed; the previous rows and coupon state remain.
                if (hud!=null){
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        },this);

    }

    /**
     * First load. It parses like getOrderPriceDetail but does not reset isUserCoupon or the label.
     * It then tries the coupon check inside the same try, even when the code is not 200 or data is
     * null.
     */
    private void getOrderPriceDetailThenCoupon(){
        if (hud!=null){
            hud.show();
        }
        JKX_API.getInstance().getOrderPriceDetail(mOrderId, new Observer<OrderPriceDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderPriceDetailBean orderPriceDetailBean) {
                try {
                    if (orderPriceDetailBean.code.equals("200")){
                        if (orderPriceDetailBean.data!=null){
                            mList = new ArrayList<>();
                            if (orderPriceDetailBean.data.promotionDetails!=null && orderPriceDetailBean.data.promotionDetails.size()>0){
                                mList = PayDataUtils.getPayList(orderPriceDetailBean.data.promotionDetails,orderPriceDetailBean.data.sellTotalPrice,orderPriceDetailBean.data.priceDetail);
                                if (mList!=null && mList.size()>0){
                                    for (OrderPriceDetailBean.DataBean.PromotionDetailsBean promotionDetailsBean : orderPriceDetailBean.data.promotionDetails){
                                        if (StringUtils.isNotBlank(promotionDetailsBean.field) && "couponDiscount".equals(promotionDetailsBean.field)){
                                            mPayCouponPriceTv.setText("已省"+promotionDetailsBean.value+"元");
                                            isUserCoupon = true;
                                        }

                                    }
                                }
                            }else {
                                mList = PayDataUtils.getPayList(null,orderPriceDetailBean.data.sellTotalPrice,orderPriceDetailBean.data.priceDetail);
                            }

                            payAdapter.setNewData(mList);
                        }
                    }
                    // Reached after any parse path that did not throw. An earlier exception skips
                    // the coupon check, and onError skips it as well.
                    loadDataCouponOnly();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (hud!=null){
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud!=null){
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        },this);

    }

    /**
     * Asks for the recommended coupon of this order. The response decides whether the coupon row
     * is shown and whether a lock is attempted.
     */
    private void loadDataCouponOnly() {
        JKX_API.getInstance().getRecommendListIs(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object obj) {
                CouponBean2 bean = null;
                try {
                    // The raw Observer hands over Object. If it is not a CouponBean2, the coupon
                    // row is hidden and bean stays null. The next block then throws, the exception
                    // is caught, and nothing more happens.
                    bean = (CouponBean2) obj;
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                        mPayRelx.setVisibility(View.GONE);
                    }catch (Exception e2){
                        e2.printStackTrace();
                        return;
                    }
                }

                try {
                    String resultCode = bean.getCode();
                    // Row visibility follows isSuccess alone, independent of the result code
                    // checked next.
                    if (bean.isSuccess()) {
                        mPayRelx.setVisibility(View.VISIBLE);
                    }else {
                        mPayRelx.setVisibility(View.GONE);

                    }
                    // Codes 1, 3 and 200 allow the coupon data to be read; any other code leaves
                    // mCouponId unchanged.
                    if (resultCode.equals("1") || resultCode.equals("3") || resultCode.equals("200")) {

                        if (bean.getData() != null) {//有优惠卷数据
                            CouponBean2.DataBean chouponbean = bean.getData();
                            mCouponId = chouponbean.getId();
                            // Locks only when no coupon is applied yet, the id is non-zero and the
                            // coupon fits this order. For example, id 42 with isUserCoupon false
                            // and isAbleForOrder true calls lockCoupon(42).
                            if (!isUserCoupon && mCouponId!=0 && chouponbean.isAbleForOrder()){
                                lockCoupon(mCouponId);
                            }



                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("e", e);
                // On request failure the coupon row is hidden, as with an unusable response.
                mPayRelx.setVisibility(View.GONE);

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Locks couponId against mOrderId and reloads prices when the server reports success.
     */
    public void lockCoupon(final int couponId) {
        JKX_API.getInstance().lockCoupon(couponId, mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object obj) {
                try {
                    CouponLockBean bean = (CouponLockBean) obj;
                    if (bean.success) {
                        getOrderPriceDetail();
                    }
                    // The server message is shown whether or not the lock succeeded.
                    if (StringUtils.isNotBlank(bean.message)) {
                        ToastUtils.showShort(bean.message);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }



            @Override
            public void onError(Throwable e) {
                // A transport failure gets a fixed toast asking to check the network; prices are
                // not reloaded.
                ToastUtils.showShort("优惠券使用失败，请检查网络后重试");

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
