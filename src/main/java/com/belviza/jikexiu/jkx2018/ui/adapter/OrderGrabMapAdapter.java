/*
 * Backs a list of strings with rows inflated from item_order_grab_map_adapter. For each row,
 * convert fetches six views by id through the holder, which caches the lookups for later binds of
 * the same row.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jikexiu.android.engineer.R;

public class OrderGrabMapAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    public OrderGrabMapAdapter() {
        super(R.layout.item_order_grab_map_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView next = helper.getView(R.id.order_grab_map_next);
        ImageView roundImag = helper.getView(R.id.order_grab_map_round);
        TextView roundNumber = helper.getView(R.id.order_grab_map_round_number);
        TextView relay_time = helper.getView(R.id.order_grab_map_time);
        TextView conflict = helper.getView(R.id.order_grab_map_conflict);
        TextView address = helper.getView(R.id.order_grab_map_addre);



    }
}
