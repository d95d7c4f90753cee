/*
 * Binds one bottom tab cell: item.id is used directly as the icon's background resource and
 * item.title as the label, with isCheck choosing color_333 and otherwise color_c5c5c5.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.todo;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.TabEntity;
import com.jikexiu.android.engineer.R;

/**
 *  待办超市详情里面的adapter
 */

public class TodoDetailBtmAdapter extends BaseQuickAdapter<TabEntity,BaseViewHolder> {
    public TodoDetailBtmAdapter() {
        super(R.layout.adapter_todo_btms);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabEntity item) {

        ImageView todo_btm_img = (ImageView)helper.getView(R.id.todo_btm_img);
        TextView todo_btm_txt = (TextView)helper.getView(R.id.todo_btm_txt);

        // id must be a drawable resource id, since it goes straight to setBackgroundResource.
        todo_btm_img.setBackgroundResource(item.id);
        todo_btm_txt.setText(item.title);
        int color;
        if(item.isCheck){
            color = R.color.color_333;
        }else{
            color = R.color.color_c5c5c5;
        }
        todo_btm_txt.setTextColor(mContext.getResources().getColor(color));

    }
}
