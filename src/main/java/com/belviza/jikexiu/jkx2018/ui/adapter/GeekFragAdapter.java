/*
 * Binds each list entry to a row that shows its name, a network image with a placeholder, and its
 * retail price split across two text views.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekItemEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

public class GeekFragAdapter extends BaseQuickAdapter<GeekItemEntity.DataBean.ListBean, BaseViewHolder> {
    public GeekFragAdapter() {
        super(R.layout.adapter_geek_frag);

    }

    @Override
    protected void convert(BaseViewHolder helper, GeekItemEntity.DataBean.ListBean item) {
        try {
            helper.setText(R.id.adapter_geek_frag_title, StringUtils.valueOf(item.itemName));
            TextView priceF = helper.getView(R.id.adapter_geek_frag_price);
            TextView priceE = helper.getView(R.id.adapter_geek_frag_price2);
            ImageView img_iv = helper.getView(R.id.adapter_geek_frag_left);
            // The same drawable stands in while the image loads and when loading fails, and
            // Options.CACHE_ALL is passed as the cache mode.
            LoaderFactory.getLoader().loadNet(img_iv, item.itemHeadImg, new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL));

            String price = StringUtils.valueOf(item.retailPrice);
            price = StringUtils.strToDouble2(price);
            try {
                if (StringUtils.isNotBlank(price)) {
                    // The last three characters go to the second view, so "128.50" shows as "128"
                    // and ".50". A price shorter than three characters makes substring throw, and
                    // the catch then shows the whole price in the first view.
                    String integerPart = price.substring(0, price.length() - 3);
                    String decimalPart = price.length() > 3 ? price.substring(price.length() - 3) : "";
                    priceF.setText(integerPart);
                    priceE.setText(decimalPart);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                priceF.setText(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
