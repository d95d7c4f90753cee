/*
 * Lists brand entries by name and highlights the checked brand. A checked row gets phone_change
 * text on a white background; an unchecked row gets main_black3 text on phone_change_bg. Selection
 * is read from each bean's isCheck() at bind time, so the adapter must be refreshed for a change
 * to show.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.jikexiu.android.engineer.R;

public class ChangePhoneVerAdapter extends BaseQuickAdapter<PhoneOfferingBean.DataBean.BrandListBean,BaseViewHolder > {

    public ChangePhoneVerAdapter() {
            super(R.layout.item_change_phone_ver);
            }

@Override
protected void convert(BaseViewHolder helper, PhoneOfferingBean.DataBean.BrandListBean item) {
    LinearLayout linearLayout;
    TextView usernameTxtv;

    linearLayout = helper.getView(R.id.change_phone_ver_ll);
    usernameTxtv = helper.getView(R.id.change_phone_ver_username);

    usernameTxtv.setText(item.getName());

    // Each branch sets both text color and background, so a recycled row shows only its current
    // item's state.
    if(item.isCheck()){

        usernameTxtv.setTextColor(mContext.getResources().getColor(R.color.phone_change));
        // The white color is read from the com.just.agentweb library's R class, not from the app's
        // own resources.
        linearLayout.setBackgroundColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));

    }else{
        usernameTxtv.setTextColor(mContext.getResources().getColor(R.color.main_black3));
        linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.phone_change_bg));

    }


}
}
