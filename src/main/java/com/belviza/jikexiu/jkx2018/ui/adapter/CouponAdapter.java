/*
 * Binds coupon entries to a card showing the discount, the minimum spend, the validity and whether
 * the coupon can be used for the current order. The discount type picks between an amount display
 * and a 折 rate display. Usable coupons show their check box and, when under seven days remain, a
 * red countdown in place of the validity range; unusable ones are greyed out and show a reason.
 * lockCoupon sends a coupon id with the stored order id and, on success, posts an updateOrder
 * event and closes CouponActivity.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.CouponActivity;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBean;
import com.belviza.jikexiu.jkx2018.ui.model.CouponLockBean;
import com.belviza.jikexiu.jkx2018.ui.view.MyTextView;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RxDialogSureCancel;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseQuickAdapter<CouponBean.DataBean, BaseViewHolder> {
    /**
     * The order id that lockCoupon sends along with the coupon id, so setOrderId must be called
     * before a lock request.
     */
    private String orderId;

    public CouponAdapter() {
        super(R.layout.item_coupon_can_use);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getItemCount() {
        // Only delegates to the base adapter's count.
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean.DataBean item) {
        //优惠券名称
        helper.setText(R.id.tv4, item.getName());
        TextView tv2 = helper.getView(R.id.tv2);
        MyTextView tv_2 = helper.getView(R.id.tv_2);
        TextView tv3 = helper.getView(R.id.tv3);
        ImageView cb = helper.getView(R.id.cb1);
        LinearLayout tv1 = helper.getView(R.id.tv1);
        ImageView iv1 = helper.getView(R.id.iv1);
        ImageView iv2 = helper.getView(R.id.iv2);
        TextView tv6 = helper.getView(R.id.tv6);

        // Types 0 and 1 show an amount, and types 2 and 3 show a 折 rate; types 0 and 2 also show
        // the minimum-spend line. Any other value skips the switch, leaving these views as the
        // recycled holder last set them.
        int discountType = item.getDiscountType();
        String str = "满" + item.getStartFee() + "可用";
        switch (discountType) {
            // discountType 0、1 显示金额，2、3 显示折扣
            case 0:
                //满减额
                setDiscountAmount(item.getDiscount(), tv2);
                //起始额
                tv3.setText(str);
                tv3.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                break;
            case 1:
                //直减
                setDiscountAmount(item.getDiscount(), tv2);
                tv_2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                break;
            case 2:
                setDiscountZK(item.getDiscount(), tv2);
                //起始额
                helper.setText(R.id.tv3, str);
                tv3.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                setDiscountZK(item.getDiscount(), tv2);
                tv3.setVisibility(View.GONE);
                tv_2.setVisibility(View.GONE);
                break;
        }
        // The validity range is shown in grey by default; the usable branch below may replace it
        // with a red countdown.
        helper.setText(R.id.tv5, "有效期:" + TimeUtil.stampToDate2(item.getStartTime()) + " ~ " + TimeUtil.stampToDate2(item.getEndTime()));
        helper.setTextColor(R.id.tv5, mContext.getResources().getColor(R.color.grey_85));

        // The check image follows checkStatus whatever the usability; the unusable branch then
        // hides it.
        if (item.isCheckStatus()) {
            cb.setImageResource(R.drawable.ic_coupon_cb_press);
        } else {
            cb.setImageResource(R.drawable.ic_coupon_cb_normal);
        }

        //优惠券是否可用于当前订单
        if (item.isAbleForOrder()) {
            cb.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv1.setBackgroundColor(mContext.getResources().getColor(R.color.ff5b));
            Glide.with(mContext).load(R.drawable.ic_coupon_bg).into(iv1);
            // leftTime is in milliseconds and is converted to whole minutes. 10080 minutes is
            // seven days, so only coupons expiring within a week show the countdown.
            long time = item.getLeftTime() / (60 * 1000);
            //优惠券时间不超过7天
            if (time < 10080) {
                //剩余天数
                long day = time / 1440;
                //剩余时
                long hour = (time / 60) % 24;
                // For 90,061,000 ms: 1501 minutes, 1501 / 1440 = 1 day, (1501 / 60) % 24 = 1 hour
                // and 1501 % 60 = 1 minute, shown as 1天1时1分后到期.
                long min = time % 60;
                helper.setTextColor(R.id.tv5, mContext.getResources().getColor(R.color.red));
                helper.setText(R.id.tv5, day + "天" + hour + "时" + min + "分后到期");
            }
        } else {
            //不可用，显示原因
            cb.setVisibility(View.GONE);
            iv2.setVisibility(View.VISIBLE);
            tv6.setVisibility(View.VISIBLE);
            tv1.setBackgroundColor(mContext.getResources().getColor(R.color.grey_153));
            Glide.with(mContext).load(R.drawable.ic_coupon_bg_g).into(iv1);
            // Unusable coupons hide the check box and show the converted reason text in tv6, over
            // the grey background image.
            tv6.setText(String.valueOf(item.getUnableForOrderReason()));
        }

    }

    /**
     * Amount coupons show only the number as formatted by StringUtils.valueOf.
     */
    private void setDiscountAmount(float money, TextView tv2) {
        tv2.setText(StringUtils.valueOf(money));
    }


    /**
     * Builds the rate text, so 8.5 becomes 8.5折. The number gets a 25dip span covering all but the
     * last character, and the final 折 gets a 15dip span.
     */
    private void setDiscountZK(float zk, TextView tv2) {
        String name = zk + "折";
        Spannable zkName = new SpannableString(name);
        zkName.setSpan(
                //绝对大小（文本字体）
                new AbsoluteSizeSpan(25, true),
                //开始
                0,
                //结束
                zkName.length() - 1,
                //包括开始和结束位置
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        zkName.setSpan(new AbsoluteSizeSpan(15, true), zkName.length() - 1, zkName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv2.setText(zkName);
    }

    /**
     * Asks the server to lock the coupon for orderId and handles the reply in onNext. Success
     * posts the updateOrder event and finishes the current CouponActivity instance; failure resets
     * cb1 to unchecked; any non-blank message is toasted. A reply that is not a CouponLockBean is
     * caught and also resets cb1. The dialog is dismissed on every onNext and onError path.
     */
    private void lockCoupon(int id, ImageView cb1, RxDialogSureCancel dialog) {
        JKX_API.getInstance().lockCoupon(id, orderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                try {
                    CouponLockBean result = (CouponLockBean) value;
                    if (result.success) {
                        //更新订单
                        EventBus.getDefault().post("updateOrder");
                        //关闭列表
                        CouponActivity.instance.finish();
                    } else {
                        cb1.setImageResource(R.drawable.ic_coupon_cb_normal);
                    }
                    if (StringUtils.isNotBlank(result.message)) {
                        ToastUtil.showShort(result.message);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    cb1.setImageResource(R.drawable.ic_coupon_cb_normal);

                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error shows a toast and dismisses the dialog, but leaves cb1 as it
                // was.
                ToastUtil.showShort("优惠券使用失败，请检查网络后重试");
                dialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
