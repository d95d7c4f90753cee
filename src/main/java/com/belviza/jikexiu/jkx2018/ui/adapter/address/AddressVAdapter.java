/*
 * Binds each AddressEntity to the vertical address row. The selected entry gets a check image and
 * a highlight text color, and every other entry keeps the hidden image and the default gray color.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.address.AddressEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class AddressVAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressVAdapter() {
        super(R.layout.adapter_address_ver);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        TextView name = helper.getView(R.id.address_name);
        ImageView check = helper.getView(R.id.address_img);
        // The image and color are reset to their unselected defaults first, so a recycled row that
        // last showed a checked item loses its marker; the isCheck branch then overrides both.
        check.setVisibility(View.GONE);
        int textColor = R.color.color_333;
        if (item.isCheck) {
            check.setVisibility(View.VISIBLE);
            textColor = R.color.phone_change;
        }
        name.setText(StringUtils.valueOf(item.name));
        // textColor holds a color resource id, so it is resolved through the context's resources
        // before being applied.
        name.setTextColor(mContext.getResources().getColor(textColor));
    }
}
