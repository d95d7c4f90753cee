/*
 * Draws options as radio icons with their names in the adapter_elec_radio_double layout. There are
 * only two icon states, checked and unchecked, and no read-only variant.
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

public class ElecRCDoubleAdapter extends BaseQuickAdapter<ElecEntity.RCEntity,BaseViewHolder> {
    public ElecRCDoubleAdapter(@Nullable List<ElecEntity.RCEntity> list) {
        super(R.layout.adapter_elec_radio_double, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecEntity.RCEntity item) {

        ImageView mImgV = helper.getView(R.id.radioImg);
        TextView mTxtV = helper.getView(R.id.radioTxt);
        mTxtV.setText(item.name);
        // Both branches set the background, so a reused holder always shows the icon for this
        // item's isCheck.
        if (item.isCheck) {
            mImgV.setBackgroundResource(R.mipmap.icon_radio_check);
        }else {
            mImgV.setBackgroundResource(R.mipmap.icon_radio_uncheck);

        }
    }
}
