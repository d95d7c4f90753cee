/*
 * Binds one to-do type option: the type text fills the label, and isCheck selects
 * main_orange_color with the right-hand mark visible, or main_black3 with the mark hidden.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.todo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

/**
 *  待办超市界面的类型
 */

public class TodoTypeAdapter extends BaseQuickAdapter<com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity.TypeBean,BaseViewHolder> {


    public TodoTypeAdapter() {
        super(R.layout.adapter_todo_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity.TypeBean item) {
        TextView todo_txt = (TextView)helper.getView(R.id.todo_txt);
        ImageView todo_right = (ImageView)helper.getView(R.id.todo_right);

        todo_txt.setText(StringUtils.valueOf(item.type));
        // Reset to hidden on every bind, so a recycled row that was checked does not keep its
        // mark; only a checked item shows it.
        todo_right.setVisibility(View.GONE);
        int color;
        if(item.isCheck){
            color = R.color.main_orange_color;
            todo_right.setVisibility(View.VISIBLE);
        }else{
            color = R.color.main_black3;
        }
        todo_txt.setTextColor(mContext.getResources().getColor(color));

    }
}
