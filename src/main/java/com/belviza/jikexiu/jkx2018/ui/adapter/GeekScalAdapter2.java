/*
 * Binds policy records into the adapter_geek_scal2 layout. Each row derives a status label from
 * item.status, shows a creation time and a split price, and embeds a vertical RecyclerView that
 * lists the policy's items with GeekScalAdapterThere. One action view serves two purposes: convert
 * sets its text to a pay label or a re-upload label, and its click handler reads that text back.
 * That text decides whether it opens the payment page in JsWebActivity or SafePicActivity. The
 * label strings are therefore the routing key and must match in both places.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafePicActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSales2Entity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * 记录版本2
 */

public class GeekScalAdapter2 extends BaseQuickAdapter<ItemSales2Entity.PolicyListBean, BaseViewHolder> {
    private String mShowTitle = "商品";
    private List<GeekSCEntity> mOrderStatuList;

    public GeekScalAdapter2() {
        super(R.layout.adapter_geek_scal2);
    }

    public void setmShowTitle(String mShowTitle) {
        this.mShowTitle = mShowTitle;
    }

    public void setmOrderStatuList(List<GeekSCEntity> mOrderStatuList) {
        this.mOrderStatuList = mOrderStatuList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ItemSales2Entity.PolicyListBean item) {

        TextView textViewTime = helper.getView(R.id.adapter_geek_scal_time2);
        TextView textViewStatus = helper.getView(R.id.adapter_geek_scal_status2);

        TextView mTvBtmPrice = helper.getView(R.id.adapter_geek_scal_btm_price2);
        TextView mTvBtmPriceTwo = helper.getView(R.id.adapter_geek_scal_btm_price_two2);

        final TextView mTvPriceStatus = helper.getView(R.id.adapter_geek_price_status2);

        RecyclerView recyclerView = helper.getView(R.id.recycle_data);

        // A new layout manager and nested adapter are created on every bind, so rebinding a
        // recycled row replaces the previous item's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        GeekScalAdapterThere itemsAdapter = new GeekScalAdapterThere();
        recyclerView.setAdapter(itemsAdapter);
        itemsAdapter.setNewData(item.items);
        // Tapping any nested item opens SafeBuyDetailActivity for the whole policy; the position
        // is ignored and only the outer item's id is passed.
        itemsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, SafeBuyDetailActivity.class);
                intent.putExtra("policyId", item.id);
                mContext.startActivity(intent);
            }
        });


        // Hidden first so a recycled row loses its old label; it is shown again only when a pay or
        // re-upload label is chosen below.
        mTvPriceStatus.setVisibility(View.GONE);

        String payLabel = "";
        String mStatus = "";
        // Unmatched status codes leave the status text empty, and only status 2001 with payStatus
        // 1001 yields the pay label.
        switch (item.status) {
            case 2001:
                mStatus = "待支付";
                if (item.payStatus == 1001) {
                    payLabel = "立即支付";
                }
                break;
            case 2002:
                mStatus = "待审核";
                break;
            case 2003:
                mStatus = "在保中";

                break;
            case 2004:
                mStatus = "兑保中";

                break;
            case 2005:
                mStatus = "已过保";

                break;
            case 2006:
                mStatus = "已兑保";

                break;
            case 2007:
                mStatus = "已关闭";

                break;
            case 2008:
                mStatus = "已退款 发起退款";

                break;
            case 2009:
                mStatus = "待生效";

                break;
            default:

        }
        textViewStatus.setText(mStatus);
        if (StringUtils.isNotBlank(payLabel)) {
            mTvPriceStatus.setVisibility(View.VISIBLE);
            mTvPriceStatus.setText(payLabel);
        }

        // Checked after the pay label, so this text replaces it when both apply: status 2001,
        // payStatus 1001 and fileAuditStatus 4 show 重新上传.
        String label = "";
        int fileAuditStatus = item.fileAuditStatus;
        if (fileAuditStatus == 1 || fileAuditStatus == 4) {
            if (item.status == 2001 || item.status == 2002) {
                label = "重新上传";
            }
        }
        if (StringUtils.isNotBlank(label)) {
            mTvPriceStatus.setVisibility(View.VISIBLE);
            mTvPriceStatus.setText(label);
        }

        //时间和价格
        String time = "";
        String price = "";
        try {
            time = TimeUtil.stampToDate(item.dtCreate);
            price = StringUtils.strToDouble2(StringUtils.valueOf(StringUtils.valueOf(item.price)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        textViewTime.setText(time);

        try {

            if (StringUtils.isNotBlank(price)) {
                // "99.00" becomes "99" and ".00"; under three characters substring throws and the
                // catch shows the full string.
                String integerPart = price.substring(0, price.length() - 3);
                String decimalPart = price.length() > 3 ? price.substring(price.length() - 3) : "";
                mTvBtmPrice.setText(integerPart);
                mTvBtmPriceTwo.setText(decimalPart);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            mTvBtmPrice.setText(price);
        }

        // The listener reads the text at click time, so a row with neither label does nothing when
        // tapped.
        mTvPriceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = mTvPriceStatus.getText().toString();
                if (s.equals("立即支付")) {
                    String skey = AppManager.getInstance().getSkey();

                    // Built from getHostThere(), the skey held by AppManager and the policy id
                    // passed as payId.
                    String payUrl = AppManager.getInstance().getHostThere() + "app/pay/goPayPage?type=3&skey=" + skey + "&payId=" + item.id;
                    Intent intent = new Intent(mContext, JsWebActivity.class);
                    intent.putExtra("url", payUrl);
                    intent.putExtra("head", "true");
                    mContext.startActivity(intent);

                } else if (s.equals("重新上传")) {
                    //重新上传
                    Intent it = new Intent(mContext, SafePicActivity.class);
                    it.putExtra("policyId", item.id);
                    it.putExtra("isNeedUpload", true);
                    mContext.startActivity(it);
                }
            }
        });
    }
}
