/*
 * Binds one malfunction row: its name, the repair method followed by warranty text in full-width
 * parentheses, and a price. A negative price hides the currency sign view and shows the "待检测"
 * text. If a promotion object is present, its promotionPrice replaces the shown price. When that
 * price is not negative, the original price also appears beside a promotion icon.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.price.OffEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class OfferingSonAdapter extends BaseQuickAdapter<OffEntity.DataBean.SoluListBean.MalfunctionsBean, BaseViewHolder> {
    public OfferingSonAdapter() {
        super(R.layout.adapter_offering_son);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffEntity.DataBean.SoluListBean.MalfunctionsBean item) {
        helper.setText(R.id.adapter_son_name, item.malfunctionName);
        TextView promote_price = helper.getView(R.id.promote_price);
        ImageView promote_price_img = helper.getView(R.id.adapter_son_promate_img);
        // The promotion text and icon are reset on every bind so recycled rows do not keep them;
        // only the promotion branch shows them again.
        promote_price.setText("");
        promote_price_img.setVisibility(View.GONE);
        String warranty="";
        // A warrantyPeriod of -1 and of 0 each get a fixed text, and any other value is shown as
        // days: 30 gives "30天", so method M is shown as "M（30天）".
        if (-1==item.warrantyPeriod){
            warranty="终生保修";
        }else if (0==item.warrantyPeriod){
            warranty="不保修";
        }else {
            warranty=StringUtils.valueOf(Integer.valueOf(item.warrantyPeriod))+"天";
        }
        String BX = "（"+warranty+"）";
        helper.setText(R.id.adapter_son_price_zb, item.method+BX);
        TextView price = helper.getView(R.id.adapter_son_price);
        TextView fh = helper.getView(R.id.adapter_son_price_fh);
        // A negative base price hides the sign view and shows the "待检测" text; otherwise the price
        // is formatted by StringUtils.strToDouble2.
        if (StringUtils.isBlank(StringUtils.valueOf(item.price)) || item.price < 0) {
            fh.setVisibility(View.GONE);
            price.setText("待检测");
            price.setHint("");
        } else {
            fh.setVisibility(View.VISIBLE);
            price.setText(StringUtils.strToDouble2(StringUtils.valueOf(Float.valueOf(item.price))));
            price.setHint("");
        }

        // Exceptions while applying the promotion are only printed, and whatever price was already
        // set stays shown.
        try {
            if (item.smPromotionInfoDTO != null) {
                // A negative promotion price shows "待检测" even when the base price is valid.
                if (StringUtils.isBlank(StringUtils.valueOf(item.smPromotionInfoDTO.promotionPrice)) || item.smPromotionInfoDTO.promotionPrice < 0) {
                    fh.setVisibility(View.GONE);
                    price.setText("待检测");
                    price.setHint("");
                } else {
                    fh.setVisibility(View.VISIBLE);
                    price.setText(StringUtils.strToDouble2(StringUtils.valueOf(Float.valueOf(item.smPromotionInfoDTO.promotionPrice))));
                    price.setHint("");
                    promote_price_img.setVisibility(View.VISIBLE);
                    // The original base price is shown with a currency sign next to the promotion
                    // price.
                    promote_price.setText("¥"+StringUtils.strToDouble2(StringUtils.valueOf(Float.valueOf(item.price))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
