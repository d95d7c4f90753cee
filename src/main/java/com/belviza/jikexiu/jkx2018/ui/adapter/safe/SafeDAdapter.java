/*
 * Renders a policy detail screen as a multi-type list. Each SafeEntity's itemTYpe (1 to 5) selects
 * one of the layouts registered in the constructor, and convert hands the row to the matching init
 * method. The header row (type 2) shows the order status and, while payment is awaited, runs a
 * countdown to lastPayTime. The adapter keeps only the latest countdown's Disposable, so binding
 * the header again cancels the previous one. When a countdown completes, the attached
 * SafeBuyDetailActivity is asked to reload the detail, which needs setActivity to have been
 * called; other rows show the service plan, nested key/value lines with a dial button, and summary
 * rows.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.safe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SafeDAdapter extends BaseMultiItemQuickAdapter<SafeEntity, BaseViewHolder> {
    /**
     * Registers the layouts under the same keys 1 to 5 that convert switches on, so each key's
     * layout and binding code stay paired.
     */
    public SafeDAdapter(List<SafeEntity> data) {
        super(data);
        addItemType(1, R.layout.adapter_safe_one);
        addItemType(2, R.layout.adapter_safe_detail_top);
        addItemType(3, R.layout.adapter_safe_detail_services);
        addItemType(4, R.layout.adapter_safe_detail_content);
        addItemType(5, R.layout.adapter_safe_five);
    }

    /**
     * Host screen used only to reload the detail when the payment countdown finishes; while it is
     * null that reload is skipped.
     */
    private SafeBuyDetailActivity activity;

    /** The header's running payment countdown, if any. */
    private Disposable countDownDisposable;

    /**
     * Returns false when the context is not an Activity, so the countdown keeps running in that
     * case. isDestroyed is checked only on API 17 and above because that method was added in API
     * 17.
     */
    private boolean isPageClosed() {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        Activity page = (Activity) mContext;
        return page.isFinishing() || (Build.VERSION.SDK_INT >= 17 && page.isDestroyed());
    }

    public void setActivity(SafeBuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeEntity item) {
        // Any other type value hits default and leaves the row's views unbound.
        switch (item.itemTYpe) {
            case 1:
                initOne(helper, item);
                break;
            case 2:
                initTwo(helper, item);
                break;
            case 3:
                initThere(helper, item);
                break;
            case 4:
                initFour(helper, item);
                break;
            case 5:
                initFive(helper, item);
                break;
            default:
                break;
        }
    }

    private void initOne(BaseViewHolder helper, SafeEntity item) {

    }

    private void initTwo(BaseViewHolder helper, SafeEntity item) {
        final TextView safeV = helper.getView(R.id.view_status);
        // On API 23 and above the spacer is shown and sized to the status bar; below that it keeps
        // whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= 23) {//获取状态栏高度
            safeV.setVisibility(View.VISIBLE);
            initStatusHeight(safeV);
        }

        LinearLayout ll_tops = helper.getView(R.id.ll_tops);
        final TextView mTvMinute = helper.getView(R.id.safe_detail_pay_minutes);
        final TextView mTvSecounds = helper.getView(R.id.safe_detail_pay_secounds);
        TextView mTvStatu = helper.getView(R.id.safe_detail_pay_statu);
        // The countdown block is hidden first, so a rebound header shows it only for status 2001
        // with payStatus 1001.
        ll_tops.setVisibility(View.GONE);
        boolean isHaveCutDown = false;//是否开始支付倒计时
        int orderStatus = item.orderStatus;
        String tvStatuS = "";
        // A status code not listed here leaves tvStatuS empty, so the status text is cleared.
        switch (orderStatus) {
            case 2001:
                //等待支付
                tvStatuS = "待支付";
                ll_tops.setVisibility(View.GONE);
                if (item.payStatus == 1001) {
                    //等待支付
                    ll_tops.setVisibility(View.VISIBLE);
                    isHaveCutDown = true;
                }
                break;
            case 2002:
                //等待审核
                tvStatuS = "待审核";
                break;
            case 2003:
                //在保中
                tvStatuS = "在保中";
                break;
            case 2004:
                //兑保中
                tvStatuS = "兑保中";
                break;
            case 2005:
                //已过保
                tvStatuS = "已过保";
                break;
            case 2006:
                //已兑保
                tvStatuS = "已兑保";
                break;
            case 2007:
                //已关闭
                tvStatuS = "已关闭";
                break;
            case 2008:
                //已退款
                tvStatuS = "已退款 发起退款";
                break;
            case 2009:
                //待生效
                tvStatuS = "待生效";
                break;
        }
        mTvStatu.setText(tvStatuS);
        long lastPayTime = item.lastPayTime;
        LogUtils.e(0L);
        long remainingMillis = 0;
        // A lastPayTime of 0 leaves remainingMillis at 0, so no countdown starts. Otherwise the
        // stored offset is added to the local clock before subtracting; e.g. a deadline 90,500 ms
        // ahead gives 90,500 ms, and the integer division below turns that into 90 seconds.
        if (lastPayTime != 0) {
            remainingMillis = lastPayTime - (System.currentTimeMillis() + SpUtils.getDifferenceTimeTime(mContext));
        }
        long remainingSeconds = remainingMillis / 1000;//计算出秒（从结束时间到现在的时间）
        // Any previous countdown is cancelled on every bind, even when no new one starts, so two
        // timers never write into the same minute and second views.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        // Needs both the awaiting-payment state and at least one whole second left; a remainder
        // under 1000 ms divides to 0 and starts nothing.
        if (isHaveCutDown && remainingSeconds > 0) {
            //开启倒计时
            SafeDataUtils.openCountDown(remainingSeconds).subscribe(new Observer<Long>() {
                // Kept per subscription so onNext can stop this countdown without touching the
                // shared field.
                private Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                    // Stored in the adapter field so the next header bind can cancel this
                    // countdown.
                    countDownDisposable = d;
                }

                @Override
                public void onNext(Long aLong) {
                    // Stops the countdown as soon as the page is finishing or destroyed, so no
                    // views are updated after that.
                    if (isPageClosed()) {
                        disposable.dispose();
                        return;
                    }
                    try {
                        // The tick value is split into minute and second strings; a null result
                        // leaves the previous text in place, and any exception only skips this
                        // tick.
                        String[] imes = StringUtils.getTimesTwo(aLong);
                        if (imes != null) {
                            mTvMinute.setText(imes[0]);
                            mTvSecounds.setText(imes[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // The detail reload and the reset to "00" both happen only when an activity is
                    // attached and the page is still open.
                    if (activity != null && !isPageClosed()) {
                        activity.loadSafeDetail();
                        mTvMinute.setText("00");
                        mTvSecounds.setText("00");
                    }
                }
            });
        }
    }

    /**
     * Binds the service card from item.service; when service is null none of the card's views are
     * set.
     */
    private void initThere(BaseViewHolder helper, SafeEntity item) {
        TextView safe_service_title = helper.getView(R.id.safe_service_title);
        TextView safe_service_price = helper.getView(R.id.safe_service_price);
        TextView safe_service_max = helper.getView(R.id.safe_service_max);
        TextView safe_service_time = helper.getView(R.id.safe_service_time);
        ImageView safe_detail_service_img = helper.getView(R.id.safe_detail_service_img);
        SafeEntity.ServiceEntity serviceBean = item.service;
        if (serviceBean != null) {
            safe_service_title.setText(serviceBean.name);
            // Price and maximum amount both pass through a Float and StringUtils.getTwoNumber
            // before the ￥ prefix is added.
            safe_service_price.setText("￥" + StringUtils.getTwoNumber(StringUtils.valueOf(Float.valueOf(serviceBean.price))));
            safe_service_max.setText("最大保额：￥" + StringUtils.getTwoNumber(StringUtils.valueOf(Float.valueOf(serviceBean.maxInsuranceAmount))));
            String timeStr = "";
            // A cycle of 0 gives an empty period line. For example, cycle 12 gives "保障期限：12个月",
            // and the date range is appended only when both the effect and overdue stamps are
            // non-zero, with dashes turned into dots.
            if (serviceBean.cycle != 0) {
                timeStr += "保障期限：" + serviceBean.cycle + "个月";
                if (serviceBean.dtOverdue != 0 && serviceBean.dtEffect != 0) {
                    timeStr += "（" + TimeUtil.stampToDate3(serviceBean.dtEffect).replace("-", ".") + "-" + TimeUtil.stampToDate3(serviceBean.dtOverdue).replace("-", ".") + "）";
                }
            }

            safe_service_time.setText(timeStr);
            //图片
            LoaderFactory.getLoader().loadNet(safe_detail_service_img, serviceBean.policyHeadImg, new Options(R.drawable.icon_super_servs, R.drawable.icon_super_servs, Options.CACHE_ALL));
        }
    }

    /**
     * A new SafeDCommonAdapter is built from item.commonList on every bind, so the nested list
     * always reflects the current item.
     */
    private void initFour(BaseViewHolder helper, SafeEntity item) {
        final RecyclerView recyclerView = helper.getView(R.id.recycle_content);
        LinearLayout safe_detail_open = helper.getView(R.id.safe_detail_open);
        SafeDCommonAdapter safeDCommonAdapter = new SafeDCommonAdapter(item.commonList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(safeDCommonAdapter);
        safe_detail_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the "key_phone" preference, falling back to
                // CommonData.HELP_PHONE. ACTION_DIAL only opens the dialer with the number filled
                // in and places no call.
                String policyPhone = SpUtils.getString(mContext, "key_phone", CommonData.HELP_PHONE);
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + policyPhone)));
            }
        });
    }

    /**
     * Only the titles "合计" and "图片信息" change the right-side views. Any other title shows just the
     * title text, and the image and plain text keep whatever visibility they had before.
     */
    private void initFive(BaseViewHolder helper, SafeEntity item) {
        TextView safe_title = helper.getView(R.id.safe_title);
        ImageView safe_right_img = helper.getView(R.id.safe_right_img);
        TextView safe_right_txt = helper.getView(R.id.safe_right_txt);
        TextView safe_right_txt_red = helper.getView(R.id.safe_right_txt_red);
        safe_title.setText(StringUtils.valueOf(item.title));
        // The red text is hidden first, so it shows only on the "图片信息" row and only when that
        // row's value is not blank.
        safe_right_txt_red.setVisibility(View.GONE);
        String title = item.title;
        if (StringUtils.isNotBlank(title)) {
            if ("合计".equals(title)) {
                safe_right_img.setVisibility(View.GONE);
                safe_right_txt.setVisibility(View.VISIBLE);
                // The total row hides the image and shows item.value formatted by getTwoNumber
                // after a ￥ sign.
                safe_right_txt.setText("￥" + StringUtils.getTwoNumber(StringUtils.valueOf(item.value)));
            } else if ("图片信息".equals(title)) {
                safe_right_img.setVisibility(View.VISIBLE);
                safe_right_txt.setVisibility(View.GONE);
                String deduction = item.value;
                if (StringUtils.isNotBlank(deduction)) {
                    safe_right_txt_red.setText(deduction);
                    safe_right_txt_red.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets the view's height to the status bar height and its width to MATCH_PARENT. Any
     * exception, such as missing layout params, is caught, so binding the header carries on.
     */
    public void initStatusHeight(TextView view) {
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = BarUtils.getStatusBarHeight();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
