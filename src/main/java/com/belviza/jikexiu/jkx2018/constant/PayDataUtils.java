/*
 * Builds the three rows of a payment screen from an order's price data: a price breakdown, the
 * amount still to pay, and a list of payment methods. The method rows come from three parallel
 * static arrays of names, icon resources and payment links. A stored testing flag picks between
 * the live and the test link arrays.
 */
package com.belviza.jikexiu.jkx2018.constant;

import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.ui.model.OrderPriceDetailBean;
import com.belviza.jikexiu.jkx2018.ui.model.order.PayEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class PayDataUtils {

    /**
     * payName, payUrlName, payUrlNameTest and payInt are read by the same index, so they must keep
     * the same length and order.
     */
    static String[] payName = {"微信扫码", "支付宝扫码", "支付宝代付"};
    static String[] payUrlName = {"https://service.example/si/app/v2/order/payment/wx?orderId=",
            "https://service.example/si/app/v2/order/payment/alipay?orderId=",
            "https://service.example/order/wapToAlipay?type=4&orderId="};
    static String[] payUrlNameTest = {"https://service.example/si/app/v2/order/payment/wx?orderId=",
            "https://service.example/si/app/v2/order/payment/alipay?orderId=",
            "http://test.service.example/order/wapToAlipay?type=4&orderId="};

    static int[] payInt = {R.mipmap.icon_pay_wechat, R.mipmap.icon_pay_ali, R.mipmap.icon_pay_for};

    /**
     * Returns rows of item types 1, 2 and 3, in that order. The breakdown starts with the repair
     * total when one is given, then adds one row per promotion, then a deposit row when the
     * deposit is non-zero. A null priceDetail leaves the amount-to-pay text empty before
     * formatting.
     */
    public static List<PayEntity> getPayList(List<OrderPriceDetailBean.DataBean.PromotionDetailsBean> promotionDetails, Double repair, OrderPriceDetailBean.DataBean.PriceDetailsBean priceDetail) {

        List<PayEntity> list = new ArrayList<>();

        List<PayEntity.PriceEntity> list1 = new ArrayList<>();
        PayEntity mPayEntity;
        if (repair != null) {
            PayEntity.PriceEntity mPriceEntity = new PayEntity.PriceEntity();
            mPriceEntity.name = "维修总价";
            mPriceEntity.value = StringUtils.getTwoNumber("" + repair);
            list1.add(mPriceEntity);
        }
        if (promotionDetails != null && promotionDetails.size() > 0) {

            for (OrderPriceDetailBean.DataBean.PromotionDetailsBean promotionDetailsBean : promotionDetails) {
                PayEntity.PriceEntity mPriceEntity = new PayEntity.PriceEntity();
                mPriceEntity.name = promotionDetailsBean.title;
                String s = StringUtils.getTwoNumber(promotionDetailsBean.value);
                // Promotions of type "1" are shown as deductions with a leading minus, except the
                // one titled 预付款, which keeps its plain value. Other types show the formatted
                // value as it is.
                if ("1".equals(promotionDetailsBean.type)) {
                    if (StringUtils.isNotBlank(mPriceEntity.name) && mPriceEntity.name.equals("预付款")) {
                        mPriceEntity.value = "" + s;
                    } else {
                        mPriceEntity.value = "-" + s;
                    }
                } else {
                    mPriceEntity.value = s;
                }
                list1.add(mPriceEntity);
            }
        }
        String yfk = "";
        if (priceDetail != null) {
            if (priceDetail.depositPrice != 0) {
                PayEntity.PriceEntity mPriceEntity = new PayEntity.PriceEntity();
                mPriceEntity.name = "定金";
                mPriceEntity.value = StringUtils.getTwoNumber("" + priceDetail.depositPrice);
                list1.add(mPriceEntity);
            }
            // The amount to pay is the order's unpaid price, not a sum of the breakdown rows.
            yfk = "" + priceDetail.unpaidPrice;
        }

        mPayEntity = new PayEntity();
        mPayEntity.itemType = 1;
        mPayEntity.list = list1;
        list.add(mPayEntity);

        mPayEntity = new PayEntity();
        mPayEntity.itemType = 2;
        mPayEntity.actualPayment = StringUtils.getTwoNumber(yfk);
        list.add(mPayEntity);


        mPayEntity = new PayEntity();
        mPayEntity.itemType = 3;
        List<PayEntity.ItemEntity> itemList = new ArrayList<>();
        for (int i = 0; i < payName.length; i++) {
            PayEntity.ItemEntity mItemEntity = new PayEntity.ItemEntity();
            // Only the first payment method starts checked.
            if (i == 0) {
                mItemEntity.isCheck = true;
            } else {
                mItemEntity.isCheck = false;
            }
            mItemEntity.img = payInt[i];
            mItemEntity.name = payName[i];
            // Read on every pass with a default of 1; a value of 1 selects the live links, and any
            // other stored value selects the test links.
            int anInt = (Integer) SharedPreferencesHelper.get("isTestingModelReal", 1);
            if (anInt == 1) {
                mItemEntity.url = payUrlName[i];
            } else {
                mItemEntity.url = payUrlNameTest[i];

            }
            itemList.add(mItemEntity);
        }
        mPayEntity.itemList = itemList;

        list.add(mPayEntity);

        return list;
    }

}
