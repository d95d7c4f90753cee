/*
 * Renders one service item of a policy, as used in the nested list of GeekScalAdapter2. It shows
 * name, price with a ￥ prefix, maximum insured amount, a network thumbnail and a coverage-period
 * line.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSales2Entity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

/**
 * 记录版本2
 */

public class GeekScalAdapterThere extends BaseQuickAdapter<ItemSales2Entity.PolicyListBean.ItemsBean, BaseViewHolder> {
    public GeekScalAdapterThere() {
        super(R.layout.adapter_safe_detail_services2);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemSales2Entity.PolicyListBean.ItemsBean item) {

        TextView mTvInsuranceName = helper.getView(R.id.safe_service_title);
        TextView mTvServiceMoney = helper.getView(R.id.safe_service_price);
        TextView mTvInsuranceMoney = helper.getView(R.id.safe_service_max);
        TextView mTvTime = helper.getView(R.id.safe_service_time);
        ImageView mImg = helper.getView(R.id.safe_detail_service_img);
        // A null item leaves every view untouched, which on a recycled row means the previous
        // item's content stays.
        if (item != null) {
            mTvInsuranceName.setText(item.name);
            mTvServiceMoney.setText("￥" + StringUtils.getTwoNumber(StringUtils.valueOf(Float.valueOf(item.price))));
            mTvInsuranceMoney.setText("最大保额：￥" + StringUtils.getTwoNumber(StringUtils.valueOf(Float.valueOf(item.maximumInsuredAmount))));

            LoaderFactory.getLoader().loadNet(mImg, item.policyHeadImg,
                    new Options(R.drawable.icon_super_servs, R.drawable.icon_super_servs, Options.CACHE_ALL));

            try {
                String tip = "";
                // A zero cycle leaves the tip empty. The date range is appended only when both
                // dtEffect and dtOverdue are non-zero. For example, cycle 12 gives 保障期限：12个月
                // followed by the two formatted dates in full-width brackets, with dashes turned
                // into dots.
                if (item.cycle != 0) {
                    tip = "保障期限：" + item.cycle + "个月";
                    if (item.dtOverdue != 0 && item.dtEffect != 0) {
                        tip = tip + "（" + TimeUtil.stampToDate3(item.dtEffect).replace("-", ".") + "-" + TimeUtil.stampToDate3(item.dtOverdue).replace("-", ".") + "）";
                    }
                }
                mTvTime.setText(tip);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
