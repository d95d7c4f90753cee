/*
 * Renders the selectable service plans in a dialog list: name, maximum insured amount, cycle in
 * months and price, with check and border styling taken from each entity's isCheck flag.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.safe;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.text.DecimalFormat;

public class SafeServiceAdapter extends BaseQuickAdapter<SafeEntity.ServiceEntity, BaseViewHolder> {
    public SafeServiceAdapter() {
        super(R.layout.adapter_safe_service_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeEntity.ServiceEntity item) {
        LinearLayout ll_top = helper.getView(R.id.safe_dialog_top);
        TextView nameText = helper.getView(R.id.safe_title_name);
        ImageView checkImg = helper.getView(R.id.safe_title_name_sure);
        TextView priceTv = helper.getView(R.id.safe_value_max);
        TextView timeTv = helper.getView(R.id.safe_value_time);
        TextView costTv = helper.getView(R.id.safe_value_cost);

        nameText.setText(StringUtils.valueOf(item.name));
        //最大保额
        String amountPrice = item.maxInsuranceAmount + "";
        DecimalFormat format = new DecimalFormat("0.00");
        priceTv.setText("￥" + StringUtils.valueOf(format.format(Float.parseFloat(amountPrice))));
        //保障时长
        timeTv.setText(StringUtils.valueOf(Integer.valueOf(item.cycle)) + "个月");
        //价格
        costTv.setText("￥" + StringUtils.valueOf(Float.valueOf(item.price)));
        int imgRes;
        int llRes;
        // isCheck picks both the tick image and the row border. Selection lives on the entity, so
        // changing a selection means updating isCheck and refreshing the list.
        if (item.isCheck) {
            imgRes = R.mipmap.icon_safe_sure;
            llRes = R.drawable.bg_commin_ff5e23_line;
        } else {
            imgRes = R.drawable.tv_bg_select_dialog_safe_image;
            llRes = R.drawable.tv_bg_select_dialog_safe;
        }
        checkImg.setBackgroundResource(imgRes);
        ll_top.setBackgroundResource(llRes);
    }
}
