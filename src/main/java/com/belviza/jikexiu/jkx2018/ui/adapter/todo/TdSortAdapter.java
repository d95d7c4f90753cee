/*
 * Binds one row of a sort-option list. The entity's name fills the text view, and isCheck either
 * selects main_orange_color and shows the right-hand mark, or selects main_black3 and leaves the
 * mark hidden.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.todo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

/**
 * 排序用的
 */

public class TdSortAdapter extends BaseQuickAdapter<TdEntity,BaseViewHolder> {

    public TdSortAdapter() {
        super(R.layout.adapter_td_sort);
    }

    @Override
    protected void convert(BaseViewHolder helper, TdEntity item) {
        TextView todo_sort_txt = (TextView) helper.getView(R.id.todo_sort_txt);
        ImageView todo_sort_right = (ImageView) helper.getView(R.id.todo_sort_right);

        todo_sort_txt.setText(StringUtils.valueOf(item.name));
        // Hidden first on every bind, so a recycled row that was checked does not keep showing the
        // mark.
        todo_sort_right.setVisibility(View.GONE);
        int color;
        if(item.isCheck){
            color = R.color.main_orange_color;
            todo_sort_right.setVisibility(View.VISIBLE);
        }else{
            color = R.color.main_black3;
        }
        todo_sort_txt.setTextColor(mContext.getResources().getColor(color));

    }
}
