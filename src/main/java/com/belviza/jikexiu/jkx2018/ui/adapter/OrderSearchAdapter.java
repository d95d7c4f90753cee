/*
 * Lists saved search entries, each with a delete control that removes the entry from the GreenDao
 * store and then from the adapter. getItemCount is overridden to count only the data rows plus
 * header and footer layouts.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.SearchEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class OrderSearchAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {
    public OrderSearchAdapter() {
        super(R.layout.item_order_search_adapter);
    }

    @Override
    public int getItemCount() {
        // The count is the data size plus the header and footer layout counts, with nothing else
        // added.
        return mData.size() + getFooterLayoutCount() + getHeaderLayoutCount();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchEntity item) {
        helper.setText(R.id.item_order_search_name, StringUtils.valueOf(item.getName()));
        RelativeLayout del = helper.getView(R.id.item_order_search_del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The stored entry is deleted before the row is removed. If delSearch throws,
                    // remove is skipped and the row stays on screen.
                    GreenDaoUtils.getInstance().delSearch(item);
                    // Layout positions include header rows, so the header count is subtracted to
                    // get the data index. For example, with one header, a tap on layout position 3
                    // removes data item 2.
                    remove(helper.getLayoutPosition() - getHeaderLayoutCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
