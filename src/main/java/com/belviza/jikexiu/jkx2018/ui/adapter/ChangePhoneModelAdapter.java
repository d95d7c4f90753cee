/*
 * Shows device entries in two row kinds chosen by each bean's itemType. Type 1 uses
 * item_change_phone_model to show the model name, colored phone_change when checked and
 * main_black3 otherwise. Type 2 uses item_change_phone_model_two to show the series name as plain
 * text. The numbers registered in the constructor must match the itemType values the beans carry,
 * because the base adapter picks the layout from that field and convert picks the binder from it.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

//多Item类型的recyclerView
public class ChangePhoneModelAdapter extends BaseMultiItemQuickAdapter<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean, BaseViewHolder> {

    public ChangePhoneModelAdapter(List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> data) {
        super(data);

        addItemType(1, R.layout.item_change_phone_model);
        addItemType(2, R.layout.item_change_phone_model_two);

    }


    @Override
    protected void convert(BaseViewHolder helper, PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item) {
        // For any itemType other than 1 or 2, convert binds nothing.
        switch (item.itemType) {
            case 1:
                initOne(helper,item);
                break;
            case 2:
                initTwo(helper,item);
                break;

        }
    }
    private void initOne(BaseViewHolder helper, PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item) {

        LinearLayout linear;
        TextView usernameTxtv;

        linear = helper.getView(R.id.change_phone_model_ll);
        usernameTxtv = helper.getView(R.id.change_phone_model_username);

        usernameTxtv.setText(item.getModel());

        // Both branches set the color, so a recycled row does not keep the previous item's color.
        if(item.isCheck()){
            usernameTxtv.setTextColor(mContext.getResources().getColor(R.color.phone_change));

        }else{
            usernameTxtv.setTextColor(mContext.getResources().getColor(R.color.main_black3));

        }


    }


    private void initTwo(BaseViewHolder helper, PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item) {

        TextView seriesNameView;

        // The type 2 layout reuses the id change_phone_model_username for its text view.
        seriesNameView = helper.getView(R.id.change_phone_model_username);

        seriesNameView.setText(item.getSeriesName());
    }

}
