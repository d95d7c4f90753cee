/*
 * Renders a two-part page from GeekEntity items. Type GEEK_ONE shows sales figures above a grid of
 * entries, and GEEK_TWO shows a grid of service entries. Each part pairs a three-column grid of
 * entries with a two-column grid of numbered line cells, and the size of the same list decides how
 * many line cells there are. In the first part a tapped entry opens GeekSuperListActivity and the
 * two figure panels open SaleRecordActivity; in the second part an entry opens its redirectUrl in
 * JsWebActivity with the order id appended. The sales panel sends only the list set through
 * setmOrderStatuList.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperListActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaleRecordActivity;
import com.belviza.jikexiu.jkx2018.ui.model.GeekEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class GeekAdapter extends BaseMultiItemQuickAdapter<GeekEntity, BaseViewHolder> {

    /**
     * These are the item types that GeekEntity.getItemType returns, and the constructor maps each
     * one to its layout, so a new type needs both a constant and an addItemType call.
     */
    public static final int GEEK_ONE = 1;
    public static final int GEEK_TWO = 2;
    private String mOrderId;
    /**
     * Stays null until setmOrderStatuList is called; the sales panel sends whatever this field
     * holds, null included, as the "listx" extra.
     */
    private ArrayList<GeekSCEntity> mOrderStatuList = null;

    public GeekAdapter(List<GeekEntity> data, String orderId) {
        super(data);
        mOrderId = orderId;
        addItemType(GEEK_ONE, R.layout.adapter_geek_all);
        addItemType(GEEK_TWO, R.layout.adapter_geek_bottom);
    }

    public void setmOrderStatuList(ArrayList<GeekSCEntity> mOrderStatuList) {
        this.mOrderStatuList = mOrderStatuList;
    }

    @Override
    protected void convert(BaseViewHolder helper, GeekEntity item) {
        // Any exception while binding is printed and swallowed, so one bad item leaves its row
        // partly filled instead of crashing the list.
        try {
            switch (item.getItemType()) {
                case GEEK_ONE:
                    initone(helper, item);
                    break;
                case GEEK_TWO:
                    inittwo(helper, item);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initone(BaseViewHolder helper, GeekEntity item) {
        RecyclerView geek_grid_recycle = helper.getView(R.id.geek_grid_recycle);
        RecyclerView geek_grid_recycle_x_line = helper.getView(R.id.geek_grid_recycle_x_line);
        View topStatus = helper.getView(R.id.adapter_geek_top_status);
        // The top status view is made visible only from Android 6.0 (API 23) on; on earlier
        // versions it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topStatus.setVisibility(View.VISIBLE);
        }
        TextView sale_price = helper.getView(R.id.adapter_geek_shop_price);
        TextView this_mouth_shop_sale = helper.getView(R.id.this_mouth_shop_sale);
        TextView this_mouth_safe = helper.getView(R.id.this_mouth_safe);
        LinearLayout saleLayout = helper.getView(R.id.this_mouth_shop_sale_ll);
        LinearLayout safeLayout = helper.getView(R.id.this_mouth_safe_ll);
        // All three figures use the same asset font, which is loaded from assets again on every
        // bind.
        sale_price.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ennger_mine_c.ttf"));
        this_mouth_shop_sale.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ennger_mine_c.ttf"));
        this_mouth_safe.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ennger_mine_c.ttf"));
        sale_price.setText(StringUtils.strToDouble2(StringUtils.
              valueOf(item.amountMoney)));
        this_mouth_shop_sale.setText(StringUtils.valueOf(item.totalSales));
        this_mouth_safe.setText(StringUtils.valueOf(item.assuranceService));
        GeekGridAdapter mGridAdapter = new GeekGridAdapter();
        geek_grid_recycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        geek_grid_recycle.setAdapter(mGridAdapter);
        List<GeekEntity.ListBean> itemList = item.list;
        mGridAdapter.setNewData(itemList);

        GeekXLineAdapter xLineAdapter = new GeekXLineAdapter();
        geek_grid_recycle_x_line.setLayoutManager(new GridLayoutManager(mContext, 2));
        geek_grid_recycle_x_line.setAdapter(xLineAdapter);
        // With a null or empty list the line grid gets no data, so it stays empty.
        if (itemList != null && itemList.size() > 0) {
            int size = itemList.size();
            int nSize = 2;
            // One entry needs 1 cell and two or three entries need 2. Larger lists need two cells
            // per full row of three plus one per leftover entry, so 7 entries give 7/3*2 + 7%3 = 4
            // + 1 = 5 cells.
            if (size == 1) {
                nSize = 1;
            } else if (size > 3) {
                nSize = size / 3 * 2 + (size % 3);
            }
            // The cells are just the numbers 1 to nSize, and GeekXLineAdapter receives them as its
            // items.
            List<Integer> lineCells = new ArrayList<>();
            for (int i = 1; i < nSize + 1; i++) {
                lineCells.add(i);
            }
            xLineAdapter.setNewData(lineCells);
        }


        mGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GeekSuperListActivity.class);
                // The cast requires the grid's data to be an ArrayList of Parcelable entries; the
                // whole list goes along with the tapped index and the order id.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>)
                        adapter.getData());
                intent.putExtra("position", position);
                intent.putExtra("orderId",mOrderId);
                mContext.startActivity(intent);
            }
        });
        saleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SaleRecordActivity.class);
                // Both panels open SaleRecordActivity, and they differ only in the "poisition"
                // extra (0 here, 1 below) and in the list they send under "listx".
                intent.putExtra("poisition", 0);
                intent.putExtra("mTime", 1);
                intent.putParcelableArrayListExtra("listx", mOrderStatuList);
                mContext.startActivity(intent);
            }
        });
        safeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SaleRecordActivity.class);
                intent.putExtra("poisition", 1);
                intent.putExtra("mTime", 1);
                intent.putParcelableArrayListExtra("listx", null);
                mContext.startActivity(intent);
            }
        });


    }

    private void inittwo(BaseViewHolder helper, GeekEntity item) {
        RecyclerView geek_list_recycle = helper.getView(R.id.geek_list_recycle);
        RecyclerView geek_grid_recycle_x_line = helper.getView(R.id.geek_grid_recycle_x_line2);

        GeekGridAdapter mGridAdapter = new GeekGridAdapter();
        geek_list_recycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        LinearLayout layout = helper.getView(R.id.adapter_geek_security);
        List<GeekEntity.ListBean> itemList = item.list;
        // The service section is hidden when the list is null or empty, and shown otherwise.
        if (itemList != null && itemList.size() > 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        geek_list_recycle.setAdapter(mGridAdapter);
        mGridAdapter.setNewData(itemList);

        GeekXLineAdapter xLineAdapter = new GeekXLineAdapter();
        geek_grid_recycle_x_line.setLayoutManager(new GridLayoutManager(mContext, 2));
        geek_grid_recycle_x_line.setAdapter(xLineAdapter);
        if (itemList != null && itemList.size() > 0) {
            int size = itemList.size();
            int nSize = 2;
            if (size == 1) {
                nSize = 1;
            } else if (size > 3) {
                nSize = size / 3 * 2 + (size % 3);
            }
            List<Integer> lineCells = new ArrayList<>();
            for (int i = 1; i < nSize + 1; i++) {
                lineCells.add(i);
            }
            xLineAdapter.setNewData(lineCells);
        }

        mGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    GeekEntity.ListBean element = (GeekEntity.ListBean) adapter.getData().get(position);
                    // A tap on an entry without a non-blank redirectUrl is ignored.
                    if (element != null && StringUtils.isNotBlank(element.redirectUrl)) {
                        Intent intent = new Intent(mContext, JsWebActivity.class);
                        String reUrl = element.redirectUrl;
                        // The order id is added as a query parameter, joined with "?" when the URL
                        // has no query yet and with "&" otherwise: "a/b" becomes "a/b?orderId=42"
                        // and "a/b?x=1" becomes "a/b?x=1&orderId=42".
                        if (StringUtils.isNotBlank(mOrderId)) {
                            if (!reUrl.contains("?")) {
                                reUrl += "?orderId=" + mOrderId;
                            } else {
                                reUrl += "&orderId=" + mOrderId;
                            }
                        }
                        intent.putExtra("url", reUrl);
                        // The title is fixed to the service label, and "head" is passed as the
                        // string "true", not as a boolean.
                        intent.putExtra("title", "保障服务");
                        intent.putExtra("head", "true");
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
