/*
 * Binds one solution line per ItemsBean: the solution text, a warranty label mapped from
 * warrantyPeriod, and a price label that can show a promotion price or a 待检测 placeholder.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetailX;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class ElecAdapter2 extends BaseQuickAdapter<ElecDetailX.ItemsBean, BaseViewHolder> {
    public ElecAdapter2() {
        super(R.layout.adapter_elec_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecDetailX.ItemsBean item) {

        TextView elecM2mx = helper.getView(R.id.elec2Mx);
        TextView elecM2Time = helper.getView(R.id.elec2Time);
        TextView elecM2Pirce = helper.getView(R.id.elec2Price);
        elecM2mx.setText(String.valueOf(item.solution));
        // warrantyPeriod -1 shows 终生保修 and 0 shows 不保修; any other value is shown through
        // StringUtils.valueOf.
        elecM2Time.setText(item.warrantyPeriod == -1 ? "终生保修" :
                item.warrantyPeriod == 0 ? "不保修" :
                StringUtils.valueOf(item.warrantyPeriod));
        // A price whose text contains a minus sign, such as -1, shows 待检测 instead of an amount;
        // otherwise the promotion price is shown when smPromotionInfoDTO is present, and the plain
        // price when it is not.
        if (StringUtils.isBlank(item.price + "") || String.valueOf(item.price).contains("-")) {

            elecM2Pirce.setText("待检测");
        } else {

            if (item.smPromotionInfoDTO != null) {
                elecM2Pirce.setText("￥" + item.smPromotionInfoDTO.promotionPrice);
            } else {
                elecM2Pirce.setText("￥" + item.price);

            }
        }
    }
}
