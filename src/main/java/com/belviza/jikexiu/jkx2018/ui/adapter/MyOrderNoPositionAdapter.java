/*
 * Draws the order rows for the map screen: each row shows the order's sequence number in a colored
 * dot and the time part of its on-site date. The row whose isChoose flag is set gets the orange
 * background, white text, a white dot and a visible down marker. Other rows get a white
 * background, and the marker is made invisible while still keeping its space.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.GetOrderListBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class MyOrderNoPositionAdapter extends BaseQuickAdapter<GetOrderListBean.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Context given by the caller, used in convert to load the drawables and colors.
     */
    private Context mContext;

    public MyOrderNoPositionAdapter(int layoutResId, List<GetOrderListBean.DataBean.RowsBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetOrderListBean.DataBean.RowsBean item) {
        String onsiteDate = item.orderOnsiteRepair.onsiteDate;
        LinearLayout llbg = (LinearLayout) helper.getView(R.id.tv_item_order_map_ll);
        ImageView roundBg = (ImageView) helper.getView(R.id.tv_item_order_map_round);
        ImageView myDown = (ImageView) helper.getView(R.id.tv_item_order_map_my_down);
        TextView bottomTv = (TextView) helper.getView(R.id.tv_item_order_map_bottom);
        TextView topText = (TextView) helper.getView(R.id.tv_item_order_map_number);
        // Splits the on-site date on spaces and shows the second piece, so a value made of a date,
        // a space and a time shows only the time. A value with no space has no second piece, and
        // indexing it throws.
        String time[] = onsiteDate.split(" ");
        bottomTv.setText(time[1]);
        int roundBgResouce;
        // Numbers 1, 2 and 3 each get their own dot color, and every other number gets the dark
        // default. For a chosen row this pick is replaced by the white dot, which is why the
        // drawable is applied only after both branches.
        switch ((int) item.number) {
            case 1:
                roundBgResouce = R.drawable.bg_point_fe5e23;
                break;
            case 2:
                roundBgResouce = R.drawable.bg_point_febe23;
                break;
            case 3:
                roundBgResouce = R.drawable.bg_point_5f54eb;
                break;
            default:
                roundBgResouce = R.drawable.bg_point_333333;
                break;
        }
        if (item.isChoose) {
            llbg.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_commin_ff5e23));
            bottomTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            roundBgResouce = R.drawable.bg_point_white;
            topText.setTextColor(ContextCompat.getColor(mContext, R.color.phone_change));
            myDown.setVisibility(View.VISIBLE);
        } else {
            llbg.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_commin_white));
            bottomTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_black3));
            topText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            myDown.setVisibility(View.INVISIBLE);
        }
        roundBg.setBackgroundResource(roundBgResouce);
        topText.setText(StringUtils.valueOf(item.number));
    }
}
