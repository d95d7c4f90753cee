/*
 * Binds a list of GeekEntity.ListBean items into the adapter_geek_grid layout, one cell per item,
 * writing only each item's name into the cell's text view through StringUtils.valueOf.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.GeekEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class GeekGridAdapter extends BaseQuickAdapter<GeekEntity.ListBean, BaseViewHolder> {
    public GeekGridAdapter() {
        super(R.layout.adapter_geek_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper,  GeekEntity.ListBean item) {
        helper.setText(R.id.adapter_geek_item_txt, StringUtils.valueOf(item.name));


    }
}
