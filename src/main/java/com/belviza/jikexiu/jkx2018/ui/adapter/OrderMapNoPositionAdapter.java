/*
 * Shows each grab-order entry as a time-range chip taken from its door date string, and highlights
 * the entry whose isChoose flag is set. The layout id and data list come from the caller through
 * the constructor.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderListBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class OrderMapNoPositionAdapter extends BaseQuickAdapter<GrabOrderListBean.OrdersBean, BaseViewHolder> {

    public OrderMapNoPositionAdapter(int layoutResId, List<GrabOrderListBean.OrdersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrabOrderListBean.OrdersBean item) {
        TextView text = helper.getView(R.id.tv_item_order_map_bottom);
        LinearLayout ll = helper.getView(R.id.tv_item_order_map_ll);
        ImageView iv = helper.getView(R.id.tv_item_order_map_jt);
        // doorDateStr is expected as two "date time" pairs separated by a comma, each time written
        // as hours:minutes:seconds. For example, "d 09:00:00,d 11:30:00" is shown as
        // "09:00-11:30". Input without the comma, the space or the colons makes the array indexing
        // throw.
        String text_str = item.doorDateStr;
        String[] text_str_instance = text_str.split(",");
        String text_str_time1 = text_str_instance[0];
        String text_str_time2 = text_str_instance[1];
        String[] text_str_time1_instance = text_str_time1.split(" ");
        String[] text_str_time2_instance = text_str_time2.split(" ");
        String startTime = text_str_time1_instance[1];
        String endTime = text_str_time2_instance[1];
        String[] tt1 = startTime.split(":");
        String[] tt2 = endTime.split(":");
        // Seconds are dropped; only the hour and minute fields of each end are joined with a dash.
        text.setText(tt1[0] + ":" + tt1[1] + "-" + tt2[0] + ":" + tt2[1]);
        // The chosen entry gets the orange background, white text and a visible arrow. The other
        // entries use INVISIBLE for the arrow, so it still takes its space and chips keep the same
        // width.
        if (item.isChoose) {
            ll.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_commin_ff5e23));
            text.setTextColor(ContextCompat.getColor(mContext, com.just.agentweb.R.color.white));
            iv.setVisibility(View.VISIBLE);
        } else {
            ll.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_commin_white));
            text.setTextColor(ContextCompat.getColor(mContext, R.color.main_black3));
            iv.setVisibility(View.INVISIBLE);
        }
    }
}
