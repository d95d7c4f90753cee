/*
 * Draws each payment channel in PayAdapter's type-3 row as an icon, a name and a check mark. The
 * isCheck flag it reads is set by PayAdapter's item click handler.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.order.PayEntity;
import com.jikexiu.android.engineer.R;

public class PayPaltAdapter extends BaseQuickAdapter<PayEntity.ItemEntity, com.chad.library.adapter.base.BaseViewHolder> {
    public PayPaltAdapter() {
        super(R.layout.adapter_pay_item_palt);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, PayEntity.ItemEntity item) {
        ImageView img = helper.getView(R.id.img);
        ImageView img_right = helper.getView(R.id.img_right);
        TextView title = helper.getView(R.id.txt);
        // item.img is used as a drawable resource id.
        img.setBackgroundResource(item.img);
        // Hidden first and shown again only when checked, because rows are recycled and must drop
        // a check mark left by an earlier item.
        img_right.setVisibility(View.GONE);
        if(item.isCheck){
            img_right.setVisibility(View.VISIBLE);
        }
        title.setText(String.valueOf(item.name));
    }
}
