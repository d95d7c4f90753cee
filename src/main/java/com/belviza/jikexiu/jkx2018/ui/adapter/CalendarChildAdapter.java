/*
 * Fills each order row inside a calendar slot with its status, order id and order time. The
 * divider is hidden on the entry whose isLast flag is set, so the final row has no trailing
 * separator. The flag comes from the data rather than from the row position, so whoever builds the
 * sub list must set it.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.CalendarBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class CalendarChildAdapter extends BaseQuickAdapter<CalendarBean.DataBean.ListBean.ItemsBean.SubBean,BaseViewHolder> {


    public CalendarChildAdapter(int layoutResId, @Nullable List<CalendarBean.DataBean.ListBean.ItemsBean.SubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CalendarBean.DataBean.ListBean.ItemsBean.SubBean item) {

        TextView status = baseViewHolder.getView(R.id.tv_calendar_child_status);
        TextView num = baseViewHolder.getView(R.id.tv_calendar_child_num);
        TextView time = baseViewHolder.getView(R.id.tv_calendar_child_time);
        TextView divide = baseViewHolder.getView(R.id.tv_calendar_child_divide);

        // Both branches set visibility explicitly; without that, a recycled row would keep the
        // previous item's divider state.
        if(item.isLast){
            divide.setVisibility(View.GONE);
        }else{
            divide.setVisibility(View.VISIBLE);

        }

        status.setText(item.status);
        num.setText(item.orderId);
        time.setText(item.orderTime);
    }
}
