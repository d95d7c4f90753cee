/*
 * Renders policy items in the adapter_geek_scal_two_item layout with the item name, the price
 * formatted by StringUtils.getTwoNumber, and a thumbnail loaded through LoaderFactory.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSales2Entity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

/**
 * 记录版本2
 */

public class GeekScalAdapterTwo extends BaseQuickAdapter<ItemSales2Entity.PolicyListBean.ItemsBean, BaseViewHolder> {
    public GeekScalAdapterTwo() {
        super(R.layout.adapter_geek_scal_two_item);
    }

    @Override
    protected void convert(BaseViewHolder helper,  ItemSales2Entity.PolicyListBean.ItemsBean item) {

        TextView title = helper.getView(R.id.adapter_geek_scal_title2);

        TextView mTvPrice = helper.getView(R.id.adapter_geek_scal_price2);//内容


        ImageView imageView = helper.getView(R.id.adapter_geek_scal_left2);

        TextView mTvSymbol = helper.getView(R.id.adapter_geek_scal_symbol2);

        title.setText(StringUtils.valueOf(item.name));
        // The price passes through Float.valueOf and StringUtils.valueOf before getTwoNumber
        // formats it.
        mTvPrice.setText(StringUtils.getTwoNumber(StringUtils.valueOf(Float.valueOf( item.price))));


        // The load call uses no field of the item, so every row issues the same request, with
        // icon_super_servs passed for both drawable arguments of Options.
        LoaderFactory.getLoader()
                .loadNet(imageView, "",
                        new Options(R.drawable.icon_super_servs, R.drawable.icon_super_servs, Options.CACHE_ALL));
    }



}
