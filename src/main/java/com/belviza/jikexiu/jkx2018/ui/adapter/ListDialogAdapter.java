/*
 * Shows each ListCommonEntity as one text row in list_adapter_item, using its name field passed
 * through StringUtils.valueOf.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class ListDialogAdapter extends BaseQuickAdapter<ListCommonEntity, BaseViewHolder> {

    public ListDialogAdapter() {
        super(R.layout.list_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListCommonEntity item) {
        // The name goes through StringUtils.valueOf rather than straight into setText.
        helper.setText(R.id.list_adapter_tv, StringUtils.valueOf(item.name));
    }
}
