/*
 * Shows one adapter_map_dh row per MapDhEntity and sets the row's adapter_map_dh text view to the
 * name returned by getMapName.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.map.MapDhEntity;
import com.jikexiu.android.engineer.R;

public class OpenMapAdapter extends BaseQuickAdapter<MapDhEntity, BaseViewHolder> {

    public OpenMapAdapter(){
        super(R.layout.adapter_map_dh);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapDhEntity item) {
        helper.setText(R.id.adapter_map_dh,item.getMapName());
    }
}
