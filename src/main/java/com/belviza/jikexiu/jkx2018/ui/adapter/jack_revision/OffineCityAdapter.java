/*
 * Shows a city list for offline maps, using one of three row layouts chosen by each entity's item
 * type. Type 1 rows show only a name. Type 2 rows show a city with its size, a background chosen
 * by isYSon and a download icon. Type 3 rows are groups that expand or collapse. A group click
 * edits the adapter's own data list by inserting or removing the group's child entities and then
 * redraws everything, and the group's isExpanded flag keeps the arrow in step.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.offine.OffineCityEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class OffineCityAdapter extends BaseMultiItemQuickAdapter<OffineCityEntity,BaseViewHolder> {

    public OffineCityAdapter(List<OffineCityEntity> data) {
        super(data);
        // Item types map to layouts here, and an entity with any other type gets no binding in
        // convert.
        addItemType(1, R.layout.adapter_offine_city_one);
        addItemType(2, R.layout.adapter_offine_city_two);
        addItemType(3, R.layout.adapter_offine_city_there);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffineCityEntity item) {
        switch (item.getItemType()) {
            case 1:
                initOne(helper, item);
                break;
            case 2:
                initTwo(helper, item);
                break;
            case 3:
                initThere(helper, item);
                break;
            default:
                break;
        }
    }


    private void initOne(BaseViewHolder helper, final OffineCityEntity item) {
        helper.setText(R.id.offine_city_name,item.name);
    }

    private void initTwo(BaseViewHolder helper, final OffineCityEntity item) {
        helper.setText(R.id.offine_city_t_name,item.name);
        long size = item.size;

        // The size is divided by 1024 × 1024 and given an m suffix, so 5242880 divides to 5. A
        // zero or negative size leaves the text empty.
        helper.setText(R.id.offine_city_t_size, size > 0 ? StringUtils.divto(size, 1024 * 1024L, 1) + "m" : "");

        RelativeLayout mRel = helper.getView(R.id.adapter_offine_two);
        ImageView mImg = helper.getView(R.id.offine_city_t_img);
        TextView mTxt = helper.getView(R.id.offine_city_t_hint);

        if (item.isYSon) {
            mRel.setBackgroundResource(R.color.line_eeeee);
        } else {
            mRel.setBackgroundResource(com.just.agentweb.R.color.white);
        }

        if (item.isDownload) {
            mImg.setBackgroundResource(R.drawable.icon_offine_down_false);
        } else {
            mImg.setBackgroundResource(R.drawable.icon_offine_down_sure);
        }
    }

    private void initThere(BaseViewHolder helper, final OffineCityEntity item) {
        helper.setText(R.id.offine_city_there_name,item.name);

        ImageView mImg = helper.getView(R.id.offine_city_there_img);
        if (item.isExpanded) {
            mImg.setBackgroundResource(R.drawable.icon_city_up);
        } else {
            mImg.setBackgroundResource(R.drawable.icon_city_down);
        }

        RelativeLayout mRel = helper.getView(R.id.adapter_offine_there);
        // Collapsing removes from the data every entity equal to one in item.list. Expanding
        // inserts the whole child list just after this group's holder position, so the children
        // appear directly below it.
        mRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isExpanded) {
                    item.isExpanded = false;
                    getData().removeAll(item.list);
                    notifyDataSetChanged();
                }else{
                    item.isExpanded = true;
                    getData().addAll(helper.getPosition()+1,item.list);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
