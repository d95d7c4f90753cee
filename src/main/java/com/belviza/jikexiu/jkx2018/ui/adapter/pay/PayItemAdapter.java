/*
 * Binds one label and amount row per PriceEntity for the detail list nested inside PayAdapter's
 * type-1 rows.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.pay;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.order.PayEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class PayItemAdapter extends BaseQuickAdapter<PayEntity.PriceEntity, BaseViewHolder> {
    public PayItemAdapter() {
        super(R.layout.adapter_pay_item_ites);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayEntity.PriceEntity item) {

        TextView name = helper.getView(R.id.name);
        TextView value = helper.getView(R.id.value);

        name.setText(String.valueOf(item.name));
        // Moves a minus sign ahead of the currency sign: "-5.00" shows "-￥5.00" and "5.00" shows
        // "￥5.00". replace removes every minus sign in the value, not only the first.
        if (StringUtils.isNotBlank(item.value) && item.value.contains("-")) {
            value.setText("-￥" + item.value.replace("-", ""));
        } else {
            value.setText("￥" + item.value);
        }
    }


}
