/*
 * Lists device models from PhoneOfferingBean as text rows. A checked device shows phone_change
 * text plus the line view and the selection image; an unchecked one hides both and uses a
 * configurable colour.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.jikexiu.android.engineer.R;

public class GeekModelAdapter extends BaseQuickAdapter<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean, BaseViewHolder> {
    /**
     * Holds a colour resource ID, not a colour value, because convert passes it to
     * getResources().getColor; setUnSelectTextColor must therefore be given an R.color ID.
     */
    private int txtColor = R.color.main_black9;
    public GeekModelAdapter() {
        super(R.layout.adapter_geek_modle);
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        this.txtColor = unSelectTextColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item) {


        TextView textView = helper.getView(R.id.change_phone_geek_modle);

        View view = helper.getView(R.id.change_phone_geek_modle_line);
        ImageView img = helper.getView(R.id.change_phone_geek_modle_select);

        textView.setText(item.getModel());

        if (item.isCheck()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.phone_change));
            view.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(mContext.getResources().getColor(txtColor));
            view.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }


    }


}
