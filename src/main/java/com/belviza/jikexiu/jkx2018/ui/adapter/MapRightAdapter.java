/*
 * Shows the map side list as two kinds of row, picked by each MapItemBean's item type: type 0
 * inflates a large row with an image and a label, and type 1 inflates a small text row with a
 * divider. The bean's isCheck flag selects the highlighted image and the phone_change text color;
 * otherwise the row gets the normal image and main_black3.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.MapItemBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class MapRightAdapter extends BaseMultiItemQuickAdapter<MapItemBean, BaseViewHolder> {

    /**
     * Registers the layout for each type before any row is created. An exception thrown here is
     * caught, and only its message is logged under the yang_multi tag.
     */
    public MapRightAdapter(List<MapItemBean> data) {
        super(data);
        try {
            addItemType(0, R.layout.item_map_big_adapter);
            addItemType(1, R.layout.item_map_little_adapter);
        } catch (Exception e) {
            Log.d("yang_multi", e.getMessage());
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, MapItemBean item) {
        switch (helper.getItemViewType()) {//根据类型不同定制化UI
            case 0:
                TextView name = helper.getView(R.id.item_map_big_tv);
                ImageView imageView = helper.getView(R.id.item_map_big_image);
                name.setText(item.name);
                if(item.isCheck){
                    imageView.setBackgroundResource(item.imageSelect);
                    name.setTextColor(mContext.getResources().getColor(R.color.phone_change));

                }else {
                    imageView.setBackgroundResource(item.imageNormal);
                    name.setTextColor(mContext.getResources().getColor(R.color.main_black3));

                }
                break;
            case 1:
                TextView littleName = helper.getView(R.id.item_map_big_tv);
                littleName.setText(item.name);
                if(item.isCheck){
                    littleName.setTextColor(mContext.getResources().getColor(R.color.phone_change));
                }else {
                    littleName.setTextColor(mContext.getResources().getColor(R.color.main_black3));

                }
                View line = helper.getView(R.id.item_map_big_line);
                // The divider is hidden only for the row whose name equals this fixed label, and
                // every other small row shows it. It is set in both branches because views are
                // recycled.
                if(item.name.equals("同城定位")){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
