/*
 * Binds a payment screen list in which each PayEntity is drawn with one of three layouts, chosen
 * by its itemType. Type 1 nests a PayItemAdapter of price lines, type 2 shows a single amount, and
 * type 3 nests a PayPaltAdapter of selectable payment channels with a confirm button. On confirm,
 * a URL is built from the checked channel and, unless the channel's name matches a marker, the
 * order id is appended. The URL then goes to the OnPayUrlListener if one is set, otherwise to
 * OtherWebActivity. Call setmOrderId before the user confirms, because the id is read at click
 * time.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.pay;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.order.PayEntity;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class PayAdapter extends BaseMultiItemQuickAdapter<PayEntity, BaseViewHolder> {

    /**
     * Read only inside the confirm click handler; if still unset, Java string concatenation
     * appends the text null.
     */
    private String mOrderId;

    /**
     * These three codes are the only itemType values that convert binds.
     */
    public PayAdapter(List<PayEntity> data) {
        super(data);
        addItemType(1, R.layout.adapter_pay_item);
        addItemType(2, R.layout.item_repair_plan_virtual);
        addItemType(3, R.layout.adapter_pay_item_there);

    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayEntity item) {
        // An item whose itemType is not 1, 2 or 3 matches no case and gets no data bound.
        switch (item.itemType) {
            case 1:
                initOne(helper, item);
                break;
            case 2://虚拟币类型
                initTwo(helper, item);
                break;
            case 3:
                initThere(helper, item);
                break;
        }
    }

    private void initOne(BaseViewHolder helper, PayEntity item) {
        //支付信息明细
        RecyclerView recyclerView = helper.getView(R.id.adapter_pay_list);
        // A new nested adapter and layout manager are made on every bind, so a recycled row never
        // shows the previous item's lines.
        PayItemAdapter adapter = new PayItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // With a null or empty list, setNewData is skipped and the nested adapter stays empty.
        if (item.list != null && item.list.size() > 0) {
            adapter.setNewData(item.list);
        }
    }

    private void initTwo(BaseViewHolder helper, PayEntity item) {
        final TextView money = helper.getView(R.id.item_repair_virtual_money);
        // The field is shown as String.valueOf prints it, with no currency sign or formatting.
        money.setText(String.valueOf(item.actualPayment));
    }

    private void initThere(BaseViewHolder helper, PayEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.adapter_pay_two);
        TextView sure = helper.getView(R.id.sure);
        PayPaltAdapter adapter = new PayPaltAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        if (item.itemList != null && item.itemList.size() > 0) {
            adapter.setNewData(item.itemList);
        }

        // Single choice: every flag is cleared and only the tapped position is set, then the whole
        // nested list redraws so only that row shows its check mark. The flags live in
        // item.itemList itself, so the choice is kept when the row is bound again.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            for (int i = 0; i < item.itemList.size(); i++) {
                item.itemList.get(i).isCheck = false;
                if (i == position) {
                    item.itemList.get(i).isCheck = true;
                }
            }
            adapter.notifyDataSetChanged();
        });

        // If nothing is checked, url stays empty and the result is just the order id.
        sure.setOnClickListener(v -> {
            String url = "";
            boolean appendOrderId = true;
            if (item.itemList != null && item.itemList.size() > 0) {
                // The URL comes from whichever entry is checked; with several checked, the last
                // one in the list wins.
                for (PayEntity.ItemEntity entity : item.itemList) {
                    if (entity.isCheck) {
                        url = entity.url;
                        if (entity.name.contains("百度")) {
                            appendOrderId = false;
                        }
                    }
                }
            }
            // Example: a channel url "pay?id=" with mOrderId "42" gives "pay?id=42".
            if (appendOrderId) {
                url = url + mOrderId;
            }
            // A registered listener takes over completely; only without one does the adapter open
            // the web screen itself.
            if (mOnPayUrlListener != null) {
                mOnPayUrlListener.OnChanged(url);
            } else {
                Intent mIntent = new Intent(mContext, OtherWebActivity.class);
                mIntent.putExtra("titleStr", "支付");
                mIntent.putExtra("url", url);
                mContext.startActivity(mIntent);
            }
        });
    }


    /**
     * Optional callback that replaces the default navigation when set.
     */
    private OnPayUrlListener mOnPayUrlListener;

    public void setOnPayUrlListener(OnPayUrlListener payUrlListener) {
        this.mOnPayUrlListener = payUrlListener;
    }

    public interface OnPayUrlListener {
        void OnChanged(String url);
    }
}
