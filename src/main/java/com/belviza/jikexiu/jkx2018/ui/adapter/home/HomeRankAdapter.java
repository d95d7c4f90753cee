/*
 * Renders ranking tiles in two layouts chosen by each RankBean's item type. Type 1 shows a title
 * and a value as a whole number or a rounded percentage, and type 2 shows only the whole-number
 * value. Values are parsed from the string form of item.num, and a parse failure falls back to
 * showing the raw value.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.home;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class HomeRankAdapter extends BaseMultiItemQuickAdapter<HomeEntity.RankBean, BaseViewHolder> {
    public HomeRankAdapter(List<HomeEntity.RankBean> data) {
        super(data);
        addItemType(1, R.layout.adapter_home_ranking_one);
        addItemType(2, R.layout.adapter_home_ranking_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity.RankBean item) {
        // Types other than 1 and 2 have no case and are left unbound.
        switch (item.getItemType()) {
            case 1:
                initOne(helper, item);
                break;
            case 2:
                initTwo(helper, item);
                break;
        }
    }

    private void initOne(BaseViewHolder helper, HomeEntity.RankBean item) {
        TextView number = helper.getView(R.id.ranking_number);
        TextView name= helper.getView(R.id.ranking_name);
        name.setText(StringUtils.valueOf(item.title));
        try {
            String num = item.num.toString();
            // Percentage text is rounded to a whole percent, so 87.6% is formatted with %.0f and
            // shown as 88%.
            if (StringUtils.isNotBlank(num) && num.contains("%")) {
                number.setText(StringUtils.valueOf(num.contains("%") ? String.format("%.0f", Double.valueOf(Double.valueOf(num.replace("%", "")))) + "%" : String.format("%.0f", num)));
            } else {
                // Other values are truncated toward zero, so 12.9 shows as 12; a non-numeric value
                // throws, and the catch shows the raw num instead.
                int numInteger =(int)Float.parseFloat(item.num.toString());
                number.setText(StringUtils.valueOf(Integer.valueOf(numInteger)));
            }
        }catch (Exception e){
            e.printStackTrace();
            number.setText(StringUtils.valueOf(item.num));
        }
    }

    private void initTwo(BaseViewHolder helper, HomeEntity.RankBean item) {
        TextView number = helper.getView(R.id.ranking_number_two);
        try {
            // The value is truncated like the type 1 non-percentage case, so 7.8 shows as 7, and
            // non-numeric text falls back to the raw num.
            int num =(int)Float.parseFloat(item.num.toString());
            number.setText(StringUtils.valueOf(Integer.valueOf(num)));
        }catch (Exception e){
            number.setText(StringUtils.valueOf(item.num));
            e.printStackTrace();
        }

    }
}
