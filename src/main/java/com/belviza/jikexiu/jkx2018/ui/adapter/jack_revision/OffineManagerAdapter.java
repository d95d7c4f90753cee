/*
 * Shows the offline map cities managed through a Baidu MKOfflineMap, with type 1 rows as name
 * headers and type 2 rows as cities. A city row can expand a bottom bar with start, update and
 * delete buttons. Start and update ask the offline map to start for the city id. Delete first asks
 * for confirmation, then removes the city from the offline map and from this adapter's data. On
 * each bind, the download progress, the status text and the expanded state are all read from the
 * entity.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.offine.OffineCityEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.progress.RxTextRoundProgressBar;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class OffineManagerAdapter extends BaseMultiItemQuickAdapter<OffineCityEntity,BaseViewHolder> {

    /**
     * Passed in by the caller and shared by the button handlers of every row.
     */
    private MKOfflineMap mOffline;

    public OffineManagerAdapter(List<OffineCityEntity> data,MKOfflineMap offline) {
        super(data);
        addItemType(1, R.layout.adapter_offine_city_one);
        addItemType(2, R.layout.adapter_offine_manager_two);
        this.mOffline = offline;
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
            default:
                break;
        }
    }


    private void initOne(BaseViewHolder helper, final OffineCityEntity item) {
        helper.setText(R.id.offine_city_name,item.name);
    }

    private void initTwo(BaseViewHolder helper, final OffineCityEntity item) {
        helper.setText(R.id.offine_manager_name,item.name);
        long size = item.size;

        // The size is divided by 1024 × 1024 and given an m suffix, and the text is empty when the
        // size is zero or less.
        helper.setText(R.id.offine_manager_size, size > 0 ? StringUtils.divto(size, 1024 * 1024L, 1) + "m" : "");

        RelativeLayout mRel = helper.getView(R.id.offine_manager_rel);
        ImageView mImg = helper.getView(R.id.offine_manager_img);

        LinearLayout mLlBottom = helper.getView(R.id.adapter_off_manager_bottom);
        RxTextRoundProgressBar mProgress = helper.getView(R.id.adapter_offine_progress);

        TextView mBtnStart = helper.getView(R.id.adapter_off_manager_start);
        TextView mBtnUpDate = helper.getView(R.id.adapter_off_manager_update);
        TextView mBtnDel = helper.getView(R.id.adapter_off_manager_del);

        TextView mTxt = helper.getView(R.id.offine_manager_status);
        mTxt.setText(item.statusName);

        // The expanded state is stored on the entity, so a rebind or a recycled view shows the
        // same arrow and bottom bar as before.
        if (item.isExpanded) {
            mImg.setBackgroundResource(R.drawable.icon_city_up);
            mLlBottom.setVisibility(View.VISIBLE);
        } else {
            mLlBottom.setVisibility(View.GONE);
            mImg.setBackgroundResource(R.drawable.icon_city_down);
        }

        // While downloading, the progress bar and the start button are shown. Otherwise both are
        // hidden, and the update button appears only when isUpdate is true.
        if (item.isDownload) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setProgress(item.progress);
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnUpDate.setVisibility(View.GONE);
        } else {
            mBtnUpDate.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mBtnStart.setVisibility(View.GONE);
            if (item.isUpdate) {
                mBtnUpDate.setVisibility(View.VISIBLE);
            }
        }

        // Update and start both send the same start call for the city id.
        mBtnUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOffline.start(item.id);
            }
        });

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOffline.start(item.id);
            }
        });

        // Toggling changes the flag and the views bound in this call directly, without notifying
        // the adapter, so no other row is redrawn.
        mRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isExpanded) {
                    item.isExpanded = false;
                    mImg.setBackgroundResource(R.drawable.icon_city_down);
                    mLlBottom.setVisibility(View.GONE);
                } else {
                    mImg.setBackgroundResource(R.drawable.icon_city_up);
                    item.isExpanded = true;
                    mLlBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IosPopupDialog(mContext).setTitle("提示")
                        .setMessage("是否删除" + item.name + "的离线地图？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    // On confirm, the city is removed from the offline map when one was given, and
                    // always removed from the list, which is then redrawn. Cancel does nothing.
                    @Override
                    public void onClick(View v) {
                        if (mOffline != null) {
                            mOffline.remove(item.id);
                        }
                        getData().remove(item);
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });
    }

    private void initThere(BaseViewHolder helper, final OffineCityEntity item) {
    }
}
