/*
 * Binds the key/value lines shown inside the detail screen's content row: viewType 1 and 2 select
 * two layouts, and only viewType 1 rows receive text.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.safe;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class SafeDCommonAdapter extends BaseMultiItemQuickAdapter<SafeEntity.CommonEntity, BaseViewHolder> {
    public SafeDCommonAdapter(List<SafeEntity.CommonEntity> data) {
        super(data);
        addItemType(1, R.layout.adapter_safe_detail_common);
        addItemType(2, R.layout.adapter_safe_detail_common_white);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeEntity.CommonEntity item) {
        // Rows of viewType 2 get their layout but no data.
        if (item.viewType == 1) {
            TextView title_nameV = helper.getView(R.id.safe_title_name);
            TextView title_valV = helper.getView(R.id.safe_title_val);
            title_nameV.setText(StringUtils.valueOf(item.name));
            // A null or blank value is written as an empty string, so a reused row never keeps an
            // older value.
            if (item.val != null && StringUtils.isNotBlank(item.val)) {
                title_valV.setText(StringUtils.valueOf(item.val));
            } else {
                title_valV.setText("");
            }
        }
    }
}
