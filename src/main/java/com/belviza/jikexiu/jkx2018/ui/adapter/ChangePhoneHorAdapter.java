/*
 * Lists PhoneOfferingBean.DataBean entries by name in item_change_phone_hor rows and marks the
 * checked one. When isCheck() is true, the name takes the phone_change color and the check view is
 * shown. Otherwise, the name uses color_6666666 and the check view is removed from the layout.
 * Selection lives in the beans, and convert only runs on bind, so the adapter must be refreshed
 * after a change for rows to redraw.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.jikexiu.android.engineer.R;

public class ChangePhoneHorAdapter extends BaseQuickAdapter<PhoneOfferingBean.DataBean, BaseViewHolder> {

    public ChangePhoneHorAdapter() {
        super(R.layout.item_change_phone_hor);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneOfferingBean.DataBean item) {
        TextView usernameTxtv;
        // This is a TextView used only as an indicator; the code changes its visibility and never
        // its text.
        TextView checkBox;

        usernameTxtv = helper.getView(R.id.change_phone_hor_username);
        checkBox = helper.getView(R.id.change_phone_hor_check);


        usernameTxtv.setText(item.getName());
        if(item.isCheck()){

            usernameTxtv.setTextColor(mContext.getResources().getColor(R.color.phone_change));
            checkBox.setVisibility(View.VISIBLE);

        }else{
            usernameTxtv.setTextColor(mContext.getResources().getColor(R.color.color_6666666));
            // GONE rather than INVISIBLE, so an unchecked row gives no space to the indicator.
            checkBox.setVisibility(View.GONE);

        }

    }
}
