/*
 * Binds sales records into the adapter_geek_scal layout in two modes chosen by mShowTitle. The
 * default goods mode shows item name, raw createTime and unit price times quantity with a currency
 * symbol. Any other title shows insurance name, a formatted timestamp and the device description.
 * Both modes split the total price into an integer part and a decimal part for two text views,
 * show a pay hint for one status text, and load the thumbnail through LoaderFactory.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSalesRecordEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class GeekScalAdapter extends BaseQuickAdapter<ItemSalesRecordEntity.DataBean.ListBean, BaseViewHolder> {
    /**
     * Compared with equals in convert, so it must not be set to null.
     */
    private String mShowTitle = "商品";
    private List<GeekSCEntity> mOrderStatuList;

    public GeekScalAdapter() {
        super(R.layout.adapter_geek_scal);
    }

    public void setmShowTitle(String mShowTitle) {
        this.mShowTitle = mShowTitle;
    }
    public void setmOrderStatuList(List<GeekSCEntity> mOrderStatuList) {
        this.mOrderStatuList = mOrderStatuList;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemSalesRecordEntity.DataBean.ListBean item) {

        TextView textViewTime = helper.getView(R.id.adapter_geek_scal_time);
        TextView textViewStatus = helper.getView(R.id.adapter_geek_scal_status);
        TextView title = helper.getView(R.id.adapter_geek_scal_title);

        TextView mTvPrice = helper.getView(R.id.adapter_geek_scal_price);//内容
        TextView mTvBtmPrice = helper.getView(R.id.adapter_geek_scal_btm_price);
        TextView mTvBtmPriceTwo = helper.getView(R.id.adapter_geek_scal_btm_price_two);

        ImageView imageView = helper.getView(R.id.adapter_geek_scal_left);
        TextView mTvPriceStatus = helper.getView(R.id.adapter_geek_price_status);
        TextView mTvSymbol = helper.getView(R.id.adapter_geek_scal_symbol);
        String sitle = "";
        String price = "";
        String imgUrl = "";
        String time = "";
        String pric = "";

        // Each field stays an empty string if a conversion here fails, and the row is still filled
        // with whatever was derived before the failure.
        try {

            if (mShowTitle.equals("商品")) {
                mTvSymbol.setVisibility(View.VISIBLE);
                time = item.createTime;
                sitle = item.itemName;
                // For num 3 the text ends in " X 3", after the formatted unit price.
                pric = StringUtils.strToDouble2(StringUtils.valueOf(Float.valueOf(item.unitPrice))) + " X " + item.num;
            } else {
                mTvSymbol.setVisibility(View.GONE);
                time = TimeUtil.stampToDate(item.createTime);
                sitle = item.insuranceName;
                pric = item.deviceDesc;
            }
            price = StringUtils.strToDouble2(StringUtils.valueOf(StringUtils.valueOf(item.price)));
            imgUrl = item.itemHeadImg;


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        textViewTime.setText(time);
        String statusDesc = item.statusDesc;
        // Reset to GONE first because views are recycled; only the status text 待支付 makes the pay
        // hint visible again.
        mTvPriceStatus.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(statusDesc)) {
            textViewStatus.setText(statusDesc);
            if (statusDesc.equals("待支付")) {
                mTvPriceStatus.setVisibility(View.VISIBLE);
            }
        } else {
            textViewStatus.setText(statusDesc);
        }


        title.setText(sitle);

        mTvPrice.setText(pric);
        // Cleared before the split so that a blank or failed price does not leave a recycled row's
        // old amount.
        mTvBtmPrice.setText("");
        mTvBtmPriceTwo.setText("");
        try {

            if (StringUtils.isNotBlank(price)) {
                // The last three characters go to the second view: for "12.50" the first view
                // shows "12" and the second ".50". A price shorter than three characters makes
                // substring throw, and the catch shows the whole string in the first view.
                String integerPart = price.substring(0, price.length() - 3);
                String decimalPart = price.length() > 3 ? price.substring(price.length() - 3) : "";

                mTvBtmPrice.setText(integerPart);
                mTvBtmPriceTwo.setText(decimalPart);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            mTvBtmPrice.setText(price);
        }


        if (mShowTitle.equals("商品")) {
            LoaderFactory.getLoader()
                    .loadNet(imageView, imgUrl,
                            new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL));
        } else {


            // Outside goods mode a blank image URL falls back to the local icon_super_servs
            // resource instead of a network load.
            if (StringUtils.isNotBlank(imgUrl)) {
                LoaderFactory.getLoader()
                        .loadNet(imageView, imgUrl,
                                new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL));
            } else {
                LoaderFactory.getLoader()
                        .loadResource(imageView, R.drawable.icon_super_servs,
                                new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL));
            }


        }


    }

}
