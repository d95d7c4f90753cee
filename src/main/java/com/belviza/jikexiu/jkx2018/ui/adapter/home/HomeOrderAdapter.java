/*
 * Renders one order counter tile, showing the count in a custom font loaded from the app's assets
 * with the title beneath it.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.home;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.jikexiu.android.engineer.R;

public class HomeOrderAdapter extends BaseQuickAdapter<HomeEntity.Data, BaseViewHolder> {
    public HomeOrderAdapter() {
        super(R.layout.adapter_home_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity.Data item) {
        TextView num = helper.getView(R.id.order_number);
        // createFromAsset runs on every bind, so the font file is loaded again for each tile that
        // is bound.
        Typeface mtypeface = Typeface.createFromAsset(mContext.getAssets(), "ennger_mine_c.ttf");
        num.setTypeface(mtypeface);
        // The count is passed through String.valueOf so setText receives text.
        num.setText(String.valueOf(item.num));
        helper.setText(R.id.order_name, item.title);
    }
}
