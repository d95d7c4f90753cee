/*
 * Binds one repair solution per row: malfunction name, method, warranty label and price. The
 * warranty value -1 shows "终生保修" and 0 shows "不保修"; any other value is shown as its number. The
 * base price is shown first, and a promotion price, when present, overwrites it. A negative price
 * shows "待检测" and hides the phone_price_f view.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneSolutionBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class ChangePriceAdapter extends BaseQuickAdapter<PhoneSolutionBean.DataBean.SoluListBean,BaseViewHolder> {

    public ChangePriceAdapter() {
        super(R.layout.item_change_price_adapter);
    }


    @Override
    protected void convert(BaseViewHolder helper, PhoneSolutionBean.DataBean.SoluListBean item) {

        //故障名称
        helper.setText(R.id.phone_problem_name,item.getMalfunctionName());
            //透出的操作方式
        helper.setText(R.id.phone_problem_type,item.getMethod());
            //  质保时长 warranty_period
        TextView warranty_period = helper.getView(R.id.phone_quality_arranty);
        // For example, 12 becomes "12", -1 becomes "终生保修" and 0 becomes "不保修".
        String warrantyPeriod = item.getWarrantyPeriod() == -1 ? "终生保修" :
                item.getWarrantyPeriod() == 0 ? "不保修" :
                        StringUtils.valueOf(Integer.valueOf(item.getWarrantyPeriod()));
        warranty_period.setText(warrantyPeriod);
        TextView price = helper.getView(R.id.phone_price);
        TextView fprice = helper.getView(R.id.phone_price_f);
        // A negative price stands for a price not yet known. For example, -1 shows "待检测" and hides
        // phone_price_f, while 150 shows "150" and shows phone_price_f.
        if (StringUtils.isBlank(StringUtils.valueOf(item.getPrice())) || item.getPrice() < 0) {
            fprice.setVisibility(View.GONE);
            price.setText("待检测");
            price.setHint("");
        } else {
            fprice.setVisibility(View.VISIBLE);
            // Boxing to Long and converting back to text gives the whole number with no
            // formatting, such as "150".
            price.setText(StringUtils.valueOf(Long.valueOf(item.getPrice())));
            price.setHint("");
        }

        // This block runs after the base price is set, so a promotion overwrites it; a base of 200
        // with a promotion of 150 shows "150". If an exception is thrown here, it is printed, and
        // the row keeps whatever had already been set.
        try {
            //判断数据不为空后再在里面添加逻辑
            if (item.getSmPromotionInfoDTO() != null){

                if (StringUtils.isBlank(StringUtils.valueOf(item.getSmPromotionInfoDTO().getPromotionPrice())) || item.getSmPromotionInfoDTO().getPromotionPrice() < 0) {
                    fprice.setVisibility(View.GONE);
                    price.setText("待检测");
                    price.setHint("");
                } else {
                    fprice.setVisibility(View.VISIBLE);
                    price.setText(StringUtils.valueOf(Long.valueOf(item.getSmPromotionInfoDTO().getPromotionPrice())));
                    price.setHint("");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
