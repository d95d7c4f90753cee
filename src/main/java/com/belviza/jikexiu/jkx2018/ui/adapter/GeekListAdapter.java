/*
 * Renders GeekSCEntity items in the adapter_geek_list layout as a single text row, colouring the
 * name with phone_change when the item is clicked or checked and with main_black3 otherwise.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class GeekListAdapter extends BaseQuickAdapter<GeekSCEntity, BaseViewHolder> {


    public GeekListAdapter() {
        super(R.layout.adapter_geek_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GeekSCEntity item) {

        TextView textView = helper.getView(R.id.adapter_geek_item_list_txt);

        textView.setText(StringUtils.valueOf(item.name));
            int selectColor = mContext.getResources().getColor(R.color.phone_change);
            int unSelectColor = mContext.getResources().getColor(R.color.main_black3);

        // Clicked and checked give the same colour here; the else branch matters because a
        // recycled row would otherwise keep the selected colour.
        if (item.isOnClick)//动画后最后点中的状态
        {
            textView.setTextColor(selectColor);
        }else if (item.isCheckData)//被选中的状态
        {
            textView.setTextColor(selectColor);
        }else //可选择状态
        {
            textView.setTextColor(unSelectColor);
        }

    }




}
