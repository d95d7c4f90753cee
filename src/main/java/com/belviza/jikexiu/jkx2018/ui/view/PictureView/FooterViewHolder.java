/*
 * Renders the footer of one picture section: a nested four-column grid of that section's images
 * and a tap-to-expand toggle. render first checks whether any image has audit status 0 or 3. Only
 * then is the toggle shown and the grid's visibility taken from the section bean's isOpenMore
 * flag. Tapping the toggle flips that flag on the bean itself, so a later render of the same bean
 * restores the choice. Taps on grid cells go to the listener together with the section index.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;

public class FooterViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.picture_upload_footer)
    TextView footer;

    @BindView(R.id.recycle_foot)
    RecyclerView mRcycleView;   //嵌套的recycleview

    @BindView(R.id.recycle_foot_views)
    TextView mOnMore;

    @BindView(R.id.recycle_foot_ll)
    LinearLayout mLlMore;

    @BindView(R.id.recycle_foot_image)
    ImageView mImageMore;

    private Context mContext;

    /**
     * Overwritten on every render; the grid's click callback reads the render parameter of the
     * same name, which shadows this field.
     */
    private SectionAdapter.OnItemClickListener2 mOnItemClickListener2;


    public FooterViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void render(final PictureUpLoad.DataBean dataBean, final ArrayList<PictureImgsInfo.DataBean> mList, final int section, final SectionAdapter.OnItemClickListener2 mOnItemClickListener2) {
        this.mOnItemClickListener2 = mOnItemClickListener2;
        // 不符合规范或上传失败的图片
        int errorCount = 0;
        if (mList != null && mList.size() > 0) {
            for (PictureImgsInfo.DataBean bean : mList) {
                // errorCount works as a flag: it becomes 1 at the first status 0 or 3 image and
                // stays 1, so statuses [1, 2, 0] give 1. Null entries and a null or empty list
                // leave it 0.
                if (bean != null && (bean.fileAuditStatus == 0 || bean.fileAuditStatus == 3)) {
                    errorCount = 1;
                }
            }
        }

            // The saved open or closed state is applied only when at least one status 0 or 3 image
            // exists. Otherwise the grid shows and the toggle is hidden, as a new footer has them.
            if (errorCount != 0) {
                if (!dataBean.isOpenMore) {
                    mRcycleView.setVisibility(View.GONE);
                    mLlMore.setVisibility(View.VISIBLE);
                    mOnMore.setText("点击查看更多");
                    mImageMore.setBackgroundResource(R.drawable.ic_eva_arrow_down);
                }else{
                    mRcycleView.setVisibility(View.VISIBLE);
                    mLlMore.setVisibility(View.VISIBLE);
                    mOnMore.setText("点击收起");
                    mImageMore.setBackgroundResource(R.drawable.ic_eva_arrow_up);
                }
            } else {
                mRcycleView.setVisibility(View.VISIBLE);
                mLlMore.setVisibility(View.GONE);
            }

        // The listener changes dataBean, not just the views, so the open state survives this
        // holder being recycled; the toggle row itself stays visible.
        mLlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.isOpenMore == true ){
                    mOnMore.setText("点击查看更多");
                    dataBean.isOpenMore = false;
                    mRcycleView.setVisibility(View.GONE);
                    mImageMore.setBackgroundResource(R.drawable.ic_eva_arrow_down);
                }else{
                    mOnMore.setText("点击收起");
                    mRcycleView.setVisibility(View.VISIBLE);
                    dataBean.isOpenMore = true;
                    mImageMore.setBackgroundResource(R.drawable.ic_eva_arrow_up);
                }
            }
        });



        // A new layout manager and adapter are set on every render because a recycled holder may
        // now show another section's list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRcycleView.setLayoutManager(manager);

        PicTureAdapter adapter = new PicTureAdapter(mList);
        mRcycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList; section tells the listener which section the tapped cell
                // belongs to.
                mOnItemClickListener2.onItemClick2(view,position,section);
            }
        });
    }
}
