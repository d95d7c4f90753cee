/*
 * Shows each phone-type name as a vertical list entry. The checked entry is marked by the
 * highlight text color on a white background, and the others use black text on the unselected
 * background color.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.ChangePhoneTypelBean;
import com.jikexiu.android.engineer.R;

public class PhonePriceAdapter extends BaseQuickAdapter<ChangePhoneTypelBean, BaseViewHolder> {
    public PhonePriceAdapter() {
        super(R.layout.item_change_phone_ver);
    }


    @Override
    protected void convert(final BaseViewHolder helper, ChangePhoneTypelBean item) {
        LinearLayout ll = helper.getView(R.id.change_phone_ver_ll);
        TextView tvi = helper.getView(R.id.change_phone_ver_username);
        tvi.setText(item.getName());
        // Both the text color and the row background are set in each branch, so a reused row never
        // mixes the checked and unchecked styles.
        if (item.isCheck()) {
            tvi.setTextColor(mContext.getResources().getColor(R.color.phone_change));
            ll.setBackgroundColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
        } else {
            tvi.setTextColor(mContext.getResources().getColor(R.color.main_black3));
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.phone_change_bg));
        }
    }
}
