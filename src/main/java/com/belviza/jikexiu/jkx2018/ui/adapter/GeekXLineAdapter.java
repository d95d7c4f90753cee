/*
 * Draws one row per integer, showing one pair of the row's four line views and hiding the other
 * pair. Which pair is shown depends on whether the integer is even or odd.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jikexiu.android.engineer.R;

public class GeekXLineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public GeekXLineAdapter() {
        super(R.layout.adapter_geek_x_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View line1 = helper.getView(R.id.x_line_1);
        View line2 = helper.getView(R.id.x_line_2);
        View line3 = helper.getView(R.id.x_line_3);
        View line4 = helper.getView(R.id.x_line_4);
        if (item % 2 == 0) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        }
    }
}
