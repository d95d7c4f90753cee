/*
 * Draws one multi-choice option per RCEntity as a check icon beside the option name. The owner
 * toggles isCheck and refreshes the list; this adapter only reflects the flag in the icon.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class ElecCheckAdapter extends BaseQuickAdapter<ElecEntity.RCEntity,BaseViewHolder> {
    /**
     * Only changes which unchecked icon is drawn; the checked icon is the same either way.
     * ElecAdapter constructs this adapter with false.
     */
    private boolean readOnly = false;

    public ElecCheckAdapter(@Nullable List<ElecEntity.RCEntity> list,boolean readOnly) {
        super(R.layout.adapter_elec_radio_x, list);
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecEntity.RCEntity item) {

        ImageView mImgV = helper.getView(R.id.radioImg);
        TextView mTxtV = helper.getView(R.id.radioTxt);
        mTxtV.setText(item.name);
        // Every branch sets a background, so a reused holder never keeps the icon of the option it
        // showed before.
        if (item.isCheck) {
            mImgV.setBackgroundResource(R.mipmap.icon_check_on);
        }else {
            if (readOnly) {
                mImgV.setBackgroundResource(R.mipmap.icon_check_un);
            }else {
                mImgV.setBackgroundResource(R.mipmap.icon_check_w);
            }

        }
    }
}
