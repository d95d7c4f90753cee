/*
 * Shows each SearchEntity's name as the only text of an item_common_search row; no other fields
 * and no clicks are bound here.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.tools.gen.SearchEntity;
import com.jikexiu.android.engineer.R;

public class CommonSearchAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {

    public CommonSearchAdapter() {
        super(R.layout.item_common_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchEntity item) {
        helper.setText(R.id.common_search_item_text, item.getName());
    }
}
