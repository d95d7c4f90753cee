/*
 * Lists solution items with name, solution text and price. When a promotion is present, the
 * promotion price is shown with the original price struck through beside it. A divider under each
 * row is hidden only on the row at the last data index.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.jikexiu.android.engineer.R;

public class ElecAdapter4  extends BaseQuickAdapter<OrderSolutionListBean.DataBean, BaseViewHolder> {
    public ElecAdapter4() {
        super(R.layout.adapter_elec_faluesx);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSolutionListBean.DataBean item) {

        TextView key = helper.getView(R.id.elecName);
        TextView priceView = helper.getView(R.id.mElecPrice);
        TextView originalPriceView = helper.getView(R.id.mElecPrice2);
        TextView txtv = helper.getView(R.id.mTxtV);
        View mLinex = helper.getView(R.id.mLinex);
        // Hidden first so that a reused holder does not keep a previous row's original price when
        // this item has no promotion.
        originalPriceView.setVisibility(View.GONE);
        if (item.smPromotionInfoDTO!=null) {

            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText("￥"+item.originalPrice);
            // Paint.setFlags replaces the whole flag set, so ANTI_ALIAS_FLAG is passed together
            // with the strike-through flag to keep text smoothing.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceView.setText("￥" + item.smPromotionInfoDTO.promotionPrice);
        }else {
            priceView.setText("￥" + item.price);

        }



        key.setText(item.name);
        txtv.setText(item.solution);


        // Compares the holder position with the last data index; both branches set visibility
        // because a reused holder may come from a row that showed the other state.
        if (helper.getPosition() == getData().size() - 1) {
            mLinex.setVisibility(View.GONE);
        } else {
            mLinex.setVisibility(View.VISIBLE);
        }
    }
}
