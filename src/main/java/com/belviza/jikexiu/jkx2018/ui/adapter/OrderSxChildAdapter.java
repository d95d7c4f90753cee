/*
 * Draws the second-level filter options from CountBean items with the same label rule as the top
 * tabs. The checked option differs only by bold text and its color, with no size change or
 * indicator line.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.CountBean;
import com.jikexiu.android.engineer.R;

public class OrderSxChildAdapter extends BaseQuickAdapter<CountBean, BaseViewHolder> {
    public OrderSxChildAdapter() {
        super(R.layout.order_sx_adapter_child);
    }


    @Override
    protected void convert(final BaseViewHolder helper, CountBean item) {
        TextView tvi = helper.getView(R.id.change_phone_hor_username);
        // A zero count is left out of the label; any other count follows the title after a space.
        if (item.num != 0) {
            tvi.setText(item.title + " " + item.num);
        } else {
            tvi.setText(item.title);
        }
        // Typeface and color are set on both branches so a recycled option drops the checked style
        // when it is unchecked.
        if (item.isCheck) {
            tvi.setTypeface(Typeface.DEFAULT_BOLD);
            tvi.setTextColor(mContext.getResources().getColor(R.color.phone_change));
        } else {
            tvi.setTypeface(Typeface.DEFAULT);
            tvi.setTextColor(mContext.getResources().getColor(R.color.grey_173));
        }
    }
}
