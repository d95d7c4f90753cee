/*
 * Shows each RemarkAddBean as one text row in list_adapter_item, using its name field passed
 * through StringUtils.valueOf.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.RemarkAddBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class ListDialogAdapter2 extends BaseQuickAdapter<RemarkAddBean, BaseViewHolder> {

    public ListDialogAdapter2() {
        super(R.layout.list_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkAddBean item) {
        // Same layout and text view as ListDialogAdapter, with a different item type.
        helper.setText(R.id.list_adapter_tv, StringUtils.valueOf(item.name));
    }
}
