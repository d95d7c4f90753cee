/*
 * Binds one to-do list row. Status and level together choose the status label, its color and an
 * icon. For pending or processing items, a reminder line shows either the time left until
 * remindTime or a timeout label.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.todo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoListEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.jikexiu.android.engineer.R;

/**
 * 待办列表
 */

public class TodoListAdapter extends BaseQuickAdapter<TodoListEntity,BaseViewHolder> {
    public TodoListAdapter() {
        super(R.layout.adapter_todo_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodoListEntity item) {

        ImageView todo_img = (ImageView)helper.getView(R.id.todo_img);
        TextView todo_statu = (TextView)helper.getView(R.id.todo_statu);
        TextView todo_time = (TextView)helper.getView(R.id.todo_time);
        ImageView todo_time_img = (ImageView)helper.getView(R.id.todo_time_img);
        TextView todo_txt = (TextView)helper.getView(R.id.todo_txt);

        int status = item.status;

        int level = item.level;

        // The defaults apply to statuses 0 and 1. Statuses 2 and 3 override the color, and unknown
        // statuses keep the default color with an empty label.
        int statusTextColor = R.color.phone_change;
        String statusText = "";
        int imgBg = 0;


        // Hidden by default; only the status 0 and 1 branches turn it visible.
        todo_time.setVisibility(View.GONE);//默认不显示时间

        // Each status has its own icon set: pending and processing share the ...0 icons, completed
        // uses ...1 and revoked uses ...2, with levels 1 to 4 picking within the set. A level
        // outside 1 to 4 leaves imgBg at 0.
        if(status == 0 ){
            //待处理
            statusText = "待处理";
            todo_time.setVisibility(View.VISIBLE);
            if(level == 1){
                imgBg = R.mipmap.icon_v_high0;
            }else if(level == 2){

                imgBg = R.mipmap.icon_high0;
            }else if(level == 3){

                imgBg = R.mipmap.icon_low0;
            }else if(level == 4){

                imgBg = R.mipmap.icon_v_low0;
            }

        }else if(status == 1){
            //处理中
            statusText = "处理中";
            todo_time.setVisibility(View.VISIBLE);
            if(level == 1){
                imgBg = R.mipmap.icon_v_high0;
            }else if(level == 2){

                imgBg = R.mipmap.icon_high0;
            }else if(level == 3){

                imgBg = R.mipmap.icon_low0;
            }else if(level == 4){

                imgBg = R.mipmap.icon_v_low0;
            }

        }else if(status == 2){
            //已完成
            statusText = "已完成";
            statusTextColor = R.color.approve_c_00BE8E;
            if(level == 1){
                imgBg = R.mipmap.icon_v_high1;
            }else if(level == 2){

                imgBg = R.mipmap.icon_high1;
            }else if(level == 3){

                imgBg = R.mipmap.icon_low1;
            }else if(level == 4){

                imgBg = R.mipmap.icon_v_low1;
            }

        }else if(status == 3){
            //已撤销
            statusText = "已撤销";
            statusTextColor = R.color.ccccccc;
            if(level == 1){
                imgBg = R.mipmap.icon_v_high2;
            }else if(level == 2){

                imgBg = R.mipmap.icon_high2;
            }else if(level == 3){

                imgBg = R.mipmap.icon_low2;
            }else if(level == 4){

                imgBg = R.mipmap.icon_v_low2;
            }
        }
        // The icon is shown only when a status and level pair matched, e.g. status 2 with level 5
        // hides it.
        todo_img.setVisibility(View.GONE);
        if(imgBg !=0){
            todo_img.setVisibility(View.VISIBLE);
            todo_img.setBackgroundResource(imgBg);
        }
        todo_statu.setText(StringUtils.valueOf(statusText));
        todo_txt.setText(StringUtils.valueOf(item.content));

        todo_statu.setTextColor(mContext.getResources().getColor(statusTextColor));

        long time = item.remindTime;

        todo_time_img.setVisibility(View.GONE);
        //只有待处理和处理中才去显示距离提醒的时间
        if(todo_time.getVisibility() == View.VISIBLE){
            if(time>0){

                todo_time_img.setVisibility(View.VISIBLE);
                // Device time plus the offset read through SpUtils, the same adjusted clock the
                // detail screen uses.
                long currentTime = System.currentTimeMillis() + SpUtils.getDifferenceTimeTime(mContext);

                if(time>currentTime){

                    String differTimeText = "";
                    //提醒超时
                    long remainingMillis = time - currentTime; //毫秒

                    // Remaining time is passed in whole seconds. Three colon-separated parts
                    // become part one, 天, then part two:part three and the suffix, e.g. 2, 05, 30
                    // give "2天05:30 后超时"; any other shape leaves the text empty.
                    String gapTime = TimeUtil.getTimes(remainingMillis/1000);
                    if(StringUtils.isNotBlank(gapTime)){
                        String[] ss = gapTime.split(":");
                        if(ss.length ==3){
                            differTimeText = ss[0]+"天"+ss[1]+":"+ss[2]+" 后超时";
                        }
                    }

                    todo_time.setText(StringUtils.valueOf(differTimeText));

                }else{

                    todo_time.setText(StringUtils.valueOf("已超时"));

                }
            }else{
                todo_time_img.setVisibility(View.GONE);
                todo_time.setVisibility(View.GONE);
            }
        }

    }
}
