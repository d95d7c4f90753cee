/*
 * Lists the device models of one brand as text rows, coloured by each device's check flag. The
 * parent brand adapter builds this list and handles the clicks that change which device is
 * checked.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class LeftC2Adapter extends BaseQuickAdapter<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean, BaseViewHolder> {
    public LeftC2Adapter(List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> data) {
        super(R.layout.adapter_left2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item) {
        LinearLayout mLlView = helper.getView(R.id.change_phone_ver_ll);
        TextView mTvView = helper.getView(R.id.change_phone_ver_username);
        mTvView.setText(item.getModel());
        // The highlight colour marks the single checked device. Every other model is drawn in the
        // grey colour, so a redraw after the flags change is enough to move the highlight.
        if (item.isCheck()) {
            mTvView.setTextColor(mContext.getResources().getColor(R.color.phone_change));
        } else {
            mTvView.setTextColor(mContext.getResources().getColor(R.color.color_6666666));
        }
    }

}
