/*
 * Binds each AddressEntity to the horizontal address row, showing its name and a check marker that
 * appears only while the entity's isCheck flag is set.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.address;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.address.AddressEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class AddressHAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressHAdapter() {
        super(R.layout.adapter_address_hor);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        TextView name = helper.getView(R.id.address_name);
        View check = helper.getView(R.id.address_check);
        name.setText(StringUtils.valueOf(item.name));
        // Both visibility branches are set explicitly because a recycled holder still carries the
        // marker state of the item it showed before.
        if (item.isCheck) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
    }
}
