/*
 * Shows one detail line per DataBean: detailTitle on the left, and detailValue on the right as a
 * yuan amount, with any minus sign moved in front of the currency symbol.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

/**
 * 配件内key价格等
 */
public class ElecAdapter3 extends BaseQuickAdapter<OrderSolutionListBean.DataBean, BaseViewHolder> {
    public ElecAdapter3() {
        super(R.layout.adapter_elec_3);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSolutionListBean.DataBean item) {
        TextView key = helper.getView(R.id.elec3Key);
        TextView value = helper.getView(R.id.elec3Value);
        String p = item.detailValue;
        key.setText(item.detailTitle);
        String pricePrefix = "￥";
        // Any "-" in the value switches the prefix, and every "-" is then removed from the value,
        // so "-30" shows -￥30 and "30" shows ￥30.
        if (StringUtils.isNotBlank(p)) {
            if (p.contains("-")) {
                pricePrefix = "-￥";

            }
        }

        if (StringUtils.isNotBlank(p)) {
            value.setText(pricePrefix + p.replace("-", ""));
        } else {
            // A value that fails isNotBlank is shown after ￥ as it stands, and a null value shows
            // as ￥ alone.
            value.setText(pricePrefix + (p == null ? "" : p));
        }
    }


}
