/*
 * Renders a sectioned calendar list. Header rows show a formatted date and weekday, and body rows
 * show a time slot with either a nested list of orders or an empty notice. Header text comes from
 * parsing the header string with TimeUtil. Each body bind builds a fresh CalendarChildAdapter over
 * item.t.sub. Tapping a child order starts Order2DetailActivity with that order's orderId under
 * the key "orderId".
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.Order2DetailActivity;
import com.belviza.jikexiu.jkx2018.ui.model.CalendarBean;
import com.belviza.jikexiu.jkx2018.ui.model.CalendarSectionBean;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.jikexiu.android.engineer.R;

import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseSectionQuickAdapter<CalendarSectionBean,BaseViewHolder>{

    /**
     * This activity is both the Intent context for opening order details and the context for the
     * nested list's LinearLayoutManager.
     */
    private BaseBackActivity mContext;
    public CalendarAdapter(int layoutResId, int sectionHeadResId, List<CalendarSectionBean> data,BaseBackActivity context) {
        super(layoutResId, sectionHeadResId, data);
        mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, CalendarSectionBean item) {

        // Only rows that have a header string are filled in; other rows keep whatever text the
        // recycled view already had.
        if(item.header != null){
            TextView tvTime = baseViewHolder.getView(R.id.tv_calendar_head_time);
            TextView tvWeek = baseViewHolder.getView(R.id.tv_calendar_head_week);

            String itemString = item.header;

            if(itemString == null){
                return;
            }

            // The header must be in "yyyy-MM-dd" form for this parse to give the intended day.
            Calendar calendar = TimeUtil.convertStringToCalendar("yyyy-MM-dd",itemString);
            // If getWhen1 returns null, nothing is appended; otherwise its result is wrapped in
            // parentheses and appended after the "MM月dd日" text.
            String when = TimeUtil.getWhen1(calendar);
            if(when == null){
                when = "";
            }else {
                when = "("+when+")";
            }
            tvTime.setText(TimeUtil.getTimeInString(calendar,"MM月dd日")+when);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and that number is handed to
            // getDayOfWeek for the label.
            tvWeek.setText(TimeUtil.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));

        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CalendarSectionBean item) {

        // Only body rows that carry a t value are bound.
        if(item.t != null){
            TextView time = baseViewHolder.getView(R.id.tv_calendar_body_time);
            TextView tvEmpty = baseViewHolder.getView(R.id.tv_calendar_body_empty);
            RecyclerView listView = baseViewHolder.getView(R.id.list_calendar_body);
            RelativeLayout layout = baseViewHolder.getView(R.id.rl_calendar_body);

            // A null sub list hides the slot layout and shows the empty text. A non-null list,
            // even an empty one, shows the layout.
            if(item.t.sub != null){
                layout.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);


                time.setText(item.t.time);

                // A new child adapter is built on every bind, so a recycled row always lists this
                // item's orders.
                CalendarChildAdapter adapter = new CalendarChildAdapter(R.layout.item_calendar_recyc_child,item.t.sub);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                        Intent intent = new Intent(mContext, Order2DetailActivity.class);
                        // The position indexes the captured item's sub list, which is the same
                        // list the child adapter displays.
                        intent.putExtra("orderId",item.t.sub.get(position).orderId);
                        mContext.startActivity(intent);
                    }
                });
                // The default LinearLayoutManager stacks the child rows vertically.
                listView.setLayoutManager(new LinearLayoutManager(mContext));
                listView.setAdapter(adapter);

            }else{
                layout.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);

            }
        }
    }
}
