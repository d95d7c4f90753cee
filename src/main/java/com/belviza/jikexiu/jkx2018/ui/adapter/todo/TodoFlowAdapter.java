package com.belviza.jikexiu.jkx2018.ui.adapter.todo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.constant.TodoDataUtils;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdDetailEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.jikexiu.android.engineer.R;

/**
 * 待办详情里面的流程
 */

public class TodoFlowAdapter extends BaseQuickAdapter<TdDetailEntity.RecordListBean,BaseViewHolder> {

    public TodoFlowAdapter() {
        super(R.layout.adapter_todo_flow);
    }

    @Override
    protected void convert(BaseViewHolder helper, TdDetailEntity.RecordListBean item) {
        TextView approve_time = (TextView)helper.getView(R.id.approve_time);
        TextView approve_name = (TextView)helper.getView(R.id.approve_name);
        TextView approve_statu = (TextView)helper.getView(R.id.approve_statu);
        TextView approve_content = (TextView)helper.getView(R.id.approve_content);

        View approve_line_up = helper.getView(R.id.approve_line_up);
        ImageView approve_line_img = (ImageView)helper.getView(R.id.approve_line_img);
        View approve_line_down = helper.getView(R.id.approve_line_down);
        View btm_height = helper.getView(R.id.btm_height);

        // Both connector lines are reset to visible on each bind and then hidden below for the
        // first or last step, so recycled rows don't keep a hidden line.
        approve_line_up.setVisibility(View.VISIBLE);
        approve_line_down.setVisibility(View.VISIBLE);

        approve_content.setText(StringUtils.valueOf(item.remark));

        String opType = item.opType;
        int color;
        // Any opType containing the text for completed gets approve_c_00BE8E; everything else,
        // including a blank opType, gets color_999.
        if(StringUtils.isNotBlank(opType) && opType.contains("完成")){
            color = R.color.approve_c_00BE8E;
        }else{
            color = R.color.color_999;
        }

        int colorTime ;

        // The first step hides the upper line and uses icon_approve_state_red with color_333 for
        // time and name; later steps use the bg_approve_ddddd7 drawable and color_999.
        if(item.number == 0){
            colorTime = R.color.color_333;
            approve_line_up.setVisibility(View.INVISIBLE);
            approve_line_img.setBackgroundResource(R.mipmap.icon_approve_state_red);
        }else{
            colorTime = R.color.color_999;
            approve_line_img.setBackgroundResource(R.drawable.bg_approve_ddddd7);
        }

        btm_height.setVisibility(View.VISIBLE);

        // For the last step, e.g. number 4 in a five-record list, the bottom spacer is removed and
        // the lower line is hidden further down.
        if(item.number == getData().size()-1){
            btm_height.setVisibility(View.GONE);
        }

        approve_time.setTextColor(mContext.getResources().getColor(colorTime));
        approve_name.setTextColor(mContext.getResources().getColor(colorTime));

        if(item.number == getData().size()-1){
            approve_line_down.setVisibility(View.INVISIBLE);
        }


        approve_statu.setTextColor(mContext.getResources().getColor(color));

        approve_statu.setText(opType);

        approve_name.setText(TodoDataUtils.getShowName(mContext,item.operatorName,item.operatorId));

        if(item.createTime !=0){
            approve_time.setText(TimeUtil.stampToDateMil(item.createTime));
        }

    }
}
