/*
 * Shows MenuBean entries with the bottom_menu_item2 layout, setting each row's text to the bean's
 * name and loading its iconUrl through Picasso, with menu_hold_icon shown until the image arrives.
 * This adapter has no enabled or disabled state and no click wiring of its own.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;
import com.jikexiu.android.engineer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BottomMenuAdapter2 extends BaseQuickAdapter<MenuBean,BaseViewHolder> {
    /**
     * The list may be null and is passed straight to the base adapter.
     */
    public BottomMenuAdapter2(@Nullable List<MenuBean> data) {
        super(R.layout.bottom_menu_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        ImageView imageView = helper.getView(R.id.imageView);
        TextView textView = helper.getView(R.id.textView);


        Picasso.with(mContext).load(item.iconUrl).placeholder(R.drawable.menu_hold_icon)
                .into(imageView);
        textView.setText(item.name);
    }
}
