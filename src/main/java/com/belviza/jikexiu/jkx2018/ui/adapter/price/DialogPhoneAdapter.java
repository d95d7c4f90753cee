/*
 * Shows each DeivceBean as one text row displaying its attributeValue; the list can be passed in
 * at construction.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.price;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.price.DeivceBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class DialogPhoneAdapter extends BaseQuickAdapter<DeivceBean,BaseViewHolder> {

    public DialogPhoneAdapter(@Nullable List<DeivceBean> data) {
        super(R.layout.adapter_dialog_phone,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeivceBean item) {
        helper.setText(R.id.adapter_dialog_phone_tv,item.attributeValue);

    }
}
