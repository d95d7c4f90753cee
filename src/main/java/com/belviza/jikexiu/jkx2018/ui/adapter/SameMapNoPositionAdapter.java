/*
 * Binds one row per OwnOrdersBean in a single-layout list, showing the onsite time and the status
 * text. Each bind picks a highlighted or plain style from the item's isChoose flag, and nothing
 * here changes that flag.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.SameLocationBean;
import com.jikexiu.android.engineer.R;

public class SameMapNoPositionAdapter extends BaseQuickAdapter<SameLocationBean.DataBean.OwnOrdersBean, BaseViewHolder> {
    public SameMapNoPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SameLocationBean.DataBean.OwnOrdersBean item) {

        TextView tv_item_order_map_same_bottom = helper.getView(R.id.tv_item_order_map_same_bottom);
        LinearLayout rootLl = helper.getView(R.id.tv_item_order_map_same_ll);
        ImageView iv_item_order_map_same_down = helper.getView(R.id.tv_item_order_map_same_down);
        TextView tv_item_order_map_same_status = helper.getView(R.id.tv_item_order_map_same_status);
        try {
            // Shows only the part after the first space of the onsite date, e.g. "A B" gives "B".
            // A null repair record, a null date or a date with no space throws, and the catch
            // leaves the text blank.
            tv_item_order_map_same_bottom.setText(item.getOrderOnsiteRepair().getOnsiteDate().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            tv_item_order_map_same_bottom.setText("");
        }
        tv_item_order_map_same_status.setText(item.getStatusStr());
        // A chosen row gets the highlighted background, white text and a visible arrow. Otherwise
        // the arrow is INVISIBLE rather than GONE, so it keeps its space and the row layout does
        // not shift.
        if (item.isChoose) {
            rootLl.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_commin_ff5e23));
            tv_item_order_map_same_bottom.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_item_order_map_same_status.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            iv_item_order_map_same_down.setVisibility(View.VISIBLE);

        } else {
            rootLl.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_commin_white));
            tv_item_order_map_same_bottom.setTextColor(ContextCompat.getColor(mContext, R.color.main_black3));
            tv_item_order_map_same_status.setTextColor(ContextCompat.getColor(mContext, R.color.phone_change));
            iv_item_order_map_same_down.setVisibility(View.INVISIBLE);
        }
    }


}
