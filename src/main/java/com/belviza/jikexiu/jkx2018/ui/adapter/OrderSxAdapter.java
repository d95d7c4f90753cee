/*
 * Draws the top-level filter tabs from CountBean items. The label shows the count when it is
 * non-zero, and the checked tab is drawn larger, bold and with its indicator line.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.CountBean;
import com.jikexiu.android.engineer.R;

public class OrderSxAdapter extends BaseQuickAdapter<CountBean, BaseViewHolder> {
    public OrderSxAdapter() {
        super(R.layout.order_sx_adapter);
    }


    @Override
    protected void convert(final BaseViewHolder helper, CountBean item) {
        TextView tvi = helper.getView(R.id.change_phone_hor_username);
        TextView line = helper.getView(R.id.change_phone_hor_check);
        // A non-zero count is appended after a space, so a title A with count 5 reads "A 5". A
        // count of 0 shows the title alone.
        if (item.num != 0) {
            tvi.setText(item.title + " " + item.num);
        } else {
            tvi.setText(item.title);
        }
        // Both branches set size, typeface, color and line visibility, so a recycled tab fully
        // switches between its checked and unchecked looks.
        if (item.isCheck) {
            tvi.setTextSize(16);
            tvi.setTypeface(Typeface.DEFAULT_BOLD);
            tvi.setTextColor(mContext.getResources().getColor(R.color.color_333));
            line.setVisibility(View.VISIBLE);
        } else {
            tvi.setTypeface(Typeface.DEFAULT);
            tvi.setTextSize(13);
            tvi.setTextColor(mContext.getResources().getColor(R.color.color_6666666));
            line.setVisibility(View.GONE);
        }
    }
}
