/*
 * Renders an approval-progress timeline in which each ListBean is one step. A step's connector
 * lines and dot come from its position, and its timestamp and status color come from its status
 * text. The position is read from the item's own number field and compared with the adapter's data
 * size, not taken from the holder's adapter position. Each row also attaches a newly created
 * PicAdapter to its inner RecyclerView.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.approve;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.ApproveStateEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.jikexiu.android.engineer.R;

public class ApproveAdapter extends BaseQuickAdapter<ApproveStateEntity.ListBean, BaseViewHolder> {

    public ApproveAdapter() {
        super(R.layout.adapter_approve_state);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApproveStateEntity.ListBean item) {
        TextView time = helper.getView(R.id.approve_time);
        TextView name = helper.getView(R.id.approve_name);
        TextView statu = helper.getView(R.id.approve_statu);
        TextView content = helper.getView(R.id.approve_content);
        View line_up = helper.getView(R.id.approve_line_up);
        ImageView line_img = helper.getView(R.id.approve_line_img);
        View line_down = helper.getView(R.id.approve_line_down);
        // Both connectors are made visible again before the edge checks, so a recycled holder that
        // was once the first or last step does not keep a hidden line.
        line_up.setVisibility(View.VISIBLE);
        line_down.setVisibility(View.VISIBLE);
        // number 0 marks the first step, which gets no line above it and the red icon as its dot;
        // every other step uses the plain drawable background.
        if (item.number ==0){
            line_up.setVisibility(View.INVISIBLE);
            line_img.setBackgroundResource(R.mipmap.icon_approve_state_red);
        }else {
            line_img.setBackgroundResource(R.drawable.bg_approve_ddddd7);
        }
        // A step is last when number equals size minus one. For example, with 4 items, number 3
        // hides line_down. A single-item list hides both lines.
        if (item.number==getData().size()-1){
            line_down.setVisibility(View.INVISIBLE);
        }
        content.setText(StringUtils.valueOf(item.content));
        String status = item.statusStr;
        // Any status without its own color case, including the third label, keeps this gray
        // default.
        int statusColor = R.color.color_999;
        switch (status){
            case "待响应":
                statusColor = R.color.approve_c_F52929;
                break;
            case "已响应":
                statusColor = R.color.approve_c_00BE8E;
                break;
            case "未响应":
                break;
        }
        // The pending status shows the creation time and the responded status shows the update
        // time. A zero timestamp skips setText and leaves whatever text the view already holds.
        if (status.equals("待响应")){
            if (item.createTime != 0){
                String  dates = TimeUtil.stampToDateMil(item.createTime);
                // A formatted string longer than 10 characters has its first five characters
                // dropped; a shorter result is shown whole.
                time.setText(dates.length()>10?dates.substring(5):dates);
            }
        }
        if (status.equals("已响应")){
            if (item.updateTime != 0){
                String  dates = TimeUtil.stampToDateMil(item.updateTime);
                time.setText(dates.length()>10?dates.substring(5):dates);
            }
        }
        // The not-responded status has no relevant time, so the time text is cleared.
        if (status.equals("未响应")){
            time.setText("");
        }
        statu.setTextColor(mContext.getResources().getColor(statusColor));
        statu.setText(status);
        name.setText(StringUtils.valueOf(item.reminderTypeStr));

        RecyclerView lv2 = helper.getView(R.id.adapter_approve_recycleview);
        PicAdapter picAdapter = new PicAdapter();
        lv2.setLayoutManager(new LinearLayoutManager(mContext));
        lv2.setAdapter(picAdapter);
    }
}
