/*
 * Fills each row inflated from mine_notice_item with one NoticeEntity. convert writes the entity's
 * title, intro and time into the row's title, text and time views, converting each with
 * StringUtils.valueOf first.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.NoticeEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class NoticeAdapter extends BaseQuickAdapter<NoticeEntity, BaseViewHolder> {
    public NoticeAdapter() {
        super(R.layout.mine_notice_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeEntity item) {
        TextView title = helper.getView(R.id.mine_noticeitem_title);
        TextView text = helper.getView(R.id.mine_noticeitem_text);
        TextView time = helper.getView(R.id.mine_noticeitem_time);
        title.setText(StringUtils.valueOf(item.title));
        text.setText(StringUtils.valueOf(item.intro));
        time.setText(StringUtils.valueOf(item.time));
    }
}
