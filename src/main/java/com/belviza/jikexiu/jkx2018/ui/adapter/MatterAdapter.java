/*
 * Binds each log entry of a MatterEntity to one row inflated from adapter_matter_deal. convert
 * fills the content view and the time view from the entry's content and createTime, and converts
 * each to text with StringUtils.valueOf before setting it.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.MatterEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class MatterAdapter extends BaseQuickAdapter<MatterEntity.LogsBean, BaseViewHolder> {
    public MatterAdapter() {
        super(R.layout.adapter_matter_deal);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterEntity.LogsBean item) {
        TextView tvContent = helper.getView(R.id.mine_todologs_content);
        TextView tvTime = helper.getView(R.id.mine_todologs_time);
        tvContent.setText(StringUtils.valueOf(item.content));
        tvTime.setText(StringUtils.valueOf(item.createTime));
    }
}
