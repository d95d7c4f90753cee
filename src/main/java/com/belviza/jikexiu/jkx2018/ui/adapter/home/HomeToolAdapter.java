/*
 * Binds a home tool tile from a HomeEntity.ToolData item: an image resource, a title and a count
 * badge.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.home;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.jikexiu.android.engineer.R;

public class HomeToolAdapter extends BaseQuickAdapter<HomeEntity.ToolData, BaseViewHolder> {

    public HomeToolAdapter() {
        super(R.layout.adapter_home_tool_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity.ToolData item) {
        helper.setImageResource(R.id.adapter_home_tool_img, item.img);
        helper.setText(R.id.adapter_home_tool_txt, item.title);
        TextView mNumView = helper.getView(R.id.adapter_home_tool_num);
        // The badge is hidden first so that a recycled tile never keeps an old count. It is shown
        // again only when num is not zero.
        mNumView.setVisibility(View.GONE);
        if (item.num != 0) {
            mNumView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, so 150 shows 99+ and 42 shows 42.
            if (item.num > 99) {
                mNumView.setText("99+");
            } else {
                mNumView.setText(String.valueOf(item.num));
            }
        }
    }


}
