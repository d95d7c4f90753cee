/*
 * Shows a list of phone brands where each row has a nested, collapsible list of that brand's
 * devices built with LeftC2Adapter. Colours follow the brand and device check flags, and the
 * nested list is visible only while the brand is open. Tapping a device clears the check flag on
 * every device of every brand in this adapter's data, checks the tapped one, and posts an SEvent
 * with the brand id and the device's u8 code.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.tools.Event.SEvent;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeftCAdapter extends BaseQuickAdapter<PhoneOfferingBean.DataBean.BrandListBean, BaseViewHolder> {
    public LeftCAdapter() {
        super(R.layout.adapter_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PhoneOfferingBean.DataBean.BrandListBean item) {
        LinearLayout mLlView = helper.getView(R.id.change_phone_ver_ll);
        TextView mTvView = helper.getView(R.id.change_phone_ver_username);
        mTvView.setText(item.getName());
        if (item.isCheck()) {//只判断本身是否选中
            mTvView.setTextColor(mContext.getResources().getColor(R.color.phone_change));
            mLlView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            mTvView.setTextColor(mContext.getResources().getColor(R.color.main_black3));
            mLlView.setBackgroundColor(mContext.getResources().getColor(R.color.phone_change_bg));
        }
        // When any device of this brand is checked, the brand text falls back to the normal black
        // even if the brand itself is checked.
        if (item.getDeviceList() != null && item.getDeviceList().size() > 0) {
            for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean device : item.getDeviceList()) {
                if (device.isCheck())
                    mTvView.setTextColor(mContext.getResources().getColor(R.color.main_black3));
            }
        }
        // A new layout manager and nested adapter are created on each bind, so the nested list
        // always reflects the current device list of this brand.
        RecyclerView mTreeRecycle = helper.getView(R.id.treeRecycle);
        mTreeRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        LeftC2Adapter c2Adapter = new LeftC2Adapter(item.getDeviceList());
        mTreeRecycle.setAdapter(c2Adapter);
        mTreeRecycle.setVisibility(View.GONE);
        if (item.isOpen()) mTreeRecycle.setVisibility(View.VISIBLE);
        // Captures all brands so the click handler can clear device checks outside this row.
        List<PhoneOfferingBean.DataBean.BrandListBean> list = getData();
        c2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks when the nested adapter is missing or has no devices.
                if (adapter == null || adapter.getData().size() <= 0) return;
                //取消其他的选中
                if (list != null && list.size() > 0) {
                    for (PhoneOfferingBean.DataBean.BrandListBean mBrandListBean : list) {
                        if (mBrandListBean.getDeviceList() != null
                                && mBrandListBean.getDeviceList().size() > 0) {
                            for (int i = 0; i < mBrandListBean.getDeviceList().size(); i++) {
                                mBrandListBean.getDeviceList().get(i).setCheck(false);
                            }
                        }
                    }
                }
                // This list shadows the brand list above and holds only the tapped brand's
                // devices.
                List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean listBean = list.get(i);
                    if (i == position) {
                        listBean.setCheck(true);
                        // Exactly one device, the one at the clicked position, is checked and
                        // reported with its parent brand's id.
                        EventBus.getDefault().post(new SEvent(item.getId(), listBean.getU8Code()));
                    } else {
                        listBean.setCheck(false);
                    }
                }
                // Only this nested list is redrawn. Other brands pick up their cleared flags when
                // their rows are bound again.
                c2Adapter.notifyDataSetChanged();
            }
        });
    }
}
