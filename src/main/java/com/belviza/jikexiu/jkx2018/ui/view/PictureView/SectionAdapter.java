/*
 * Drives a sectioned RecyclerView in which each upload section shows a header, a run of image
 * cells and a footer. Whenever a data list is supplied, each section's cells are split. If any
 * cell has audit status 1, imgInfoModels1 keeps the status-1 cells plus the status-2 cells while
 * the section minimum is unmet, and imgInfoModels2 collects the other cells that have a non-blank
 * path. Otherwise imgInfoModels1 is the original list and imgInfoModels2 is null. Item rows render
 * imgInfoModels1 and the footer renders imgInfoModels2. Taps, long presses, demo taps and delete
 * taps go to listeners the owner sets, while animStartEnd and mSubmitNumber scan the unsplit
 * imgInfoModels.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectionAdapter extends
        SectionedRecyclerViewAdapter<HeaderViewHolder, ItemViewHolder,FooterViewHolder> {
    protected Context context = null;// 应用的上下文
    /**
     * Held by reference: the split writes imgInfoModels1 and imgInfoModels2 into these same beans,
     * and item deletion edits their lists.
     */
    public ArrayList<PictureUpLoad.DataBean> mDataSource;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;
    private OnSectionDemoClickListener mOnSectionDemoClickListener;
    private OnLongClick mOnLongClick;
    private OnImageDelClick mOnImageDelClick;
    /**
     * Each key maps "IndexI" to a section and "IndexJ" to a position. When a bound cell's key is
     * present, that cell shows the upload-failure state and the key is removed.
     */
    private ArrayList<Map<String,Integer>> mMaps;


    public interface OnSectionDemoClickListener {
        void onSectionDemoClick(View view,int section);
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int item, int section);
    }

    public interface OnItemClickListener2 {
        void onItemClick2(View view, int item, int section);
    }

    public interface OnLongClick{
        void onLongClick(View view);
    }
    public interface OnImageDelClick{
        void onImageClick(View view);
    }

    public SectionAdapter(Context context, ArrayList<PictureUpLoad.DataBean> dataSource) {
        // The split does not use the context, so it can run before the fields are set.
        updateDateSourse(dataSource);
        this.context = context;
        mDataSource = dataSource;
    }
    public void setOnItemClickListener(SectionAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener2(SectionAdapter.OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
    }

    public void setOnSectionDemoClickListener(SectionAdapter.OnSectionDemoClickListener onSectionDemoClickListener) {
        this.mOnSectionDemoClickListener = onSectionDemoClickListener;
    }

    public void setOnLongClick(OnLongClick longClick){
        this.mOnLongClick=longClick;
    }


    public void setOnImageClick(OnImageDelClick delClick){
        this.mOnImageDelClick=delClick;
    }

    public void setNewData(ArrayList<PictureUpLoad.DataBean> newData){
        // Re-splits the given sections, then redraws every row with a full refresh.
        updateDateSourse(newData);
        mDataSource=newData;
        notifyDataSetChanged();
    }

    public void updateDataSource(ArrayList<PictureUpLoad.DataBean> dataSource) {
        updateDateSourse(dataSource);
        mDataSource = dataSource;
        notifyDataSetChanged();
    }


    private void updateDateSourse(ArrayList<PictureUpLoad.DataBean> sections){
        // Null or empty input changes nothing. A section with a null or empty cell list is
        // skipped, so any imgInfoModels1 and imgInfoModels2 it already had are left as they were.
        if (sections==null||sections.size()<=0){
            return;
        }

        for (int i=0;i<sections.size();i++)
        {
            ArrayList<PictureImgsInfo.DataBean> orginImgs=sections.get(i).imgInfoModels;
            ArrayList<PictureImgsInfo.DataBean> mTempImgs1=new ArrayList<>();
            ArrayList<PictureImgsInfo.DataBean> mTempImgs2=new ArrayList<>();
            if (orginImgs==null||orginImgs.size()<=0){
                continue;
            }

            int passedCount=0;
            boolean hasHidden=false;

            for (PictureImgsInfo.DataBean img:orginImgs)
            {
                // Null cells are left out of both the count and the split.
                if (img==null){
                    continue;
                }
                if (img.fileAuditStatus==1)
                {
                    passedCount++;
                    hasHidden=true;
                }
            }
            int stillNeeded=0;
            // Example: min 4 with three status-1 images gives 1, so status-2 cells stay. stillNeeded is
            // not decremented, so all status-2 cells are kept or all are dropped.
            stillNeeded=sections.get(i).min-passedCount;
            if (hasHidden){
                for (int j=0;j<orginImgs.size();j++)
                {
                    PictureImgsInfo.DataBean data=orginImgs.get(j);
                    if (data==null)
                    {
                        continue;
                    }else{
                        if (data.fileAuditStatus==1||data.fileAuditStatus==2)
                        {
                            if (data.fileAuditStatus==2)
                            {
                                if (stillNeeded>0)
                                {
                                    mTempImgs1.add(data);
                                }
                            }else
                            {
                                mTempImgs1.add(data);
                            }
                        }else{
                            // Cells whose status is neither 1 nor 2 reach the footer only with a
                            // non-blank path; blank ones are dropped from both lists. Example: min
                            // 2 with cells of status 1, 2, 3 (with a path) and 0 (blank path)
                            // gives items [1, 2] and footer [3].
                            if (StringUtils.isNotBlank(data.path))
                            {
                                mTempImgs2.add(data);
                            }
                        }
                    }
                }
                sections.get(i).imgInfoModels1=mTempImgs1;
                sections.get(i).imgInfoModels2=mTempImgs2;
            }else{
                // Nothing is filtered here, so blank-path placeholders also appear as items.
                sections.get(i).imgInfoModels1=orginImgs;
                sections.get(i).imgInfoModels2=null;
            }
        }
    }


    @Override
    protected int getSectionCount() {
        // mDataSource must be non-null by the time rows are counted.
        return mDataSource.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Reports at least one row even when imgInfoModels1 is null or empty, so each section
        // keeps a visible slot.
        if (mDataSource.get(section).imgInfoModels1!=null){
            return Math.max(1,mDataSource.get(section).imgInfoModels1.size());
        }else{
            return 1;
        }
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }



    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.picture_upload_section_header, parent, false);
        return new HeaderViewHolder(view, context);
    }

    @Override
    protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.picture_upload_section_footer, parent, false);
        return new FooterViewHolder(view, context);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.picture_upload_section_item, parent, false);
        return new ItemViewHolder(view, context);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final HeaderViewHolder holder, final int section) {

        // mOnSectionDemoClickListener must be set before a demo tap, since it is called without a
        // null check.
        holder.demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSectionDemoClickListener.onSectionDemoClick(holder.demo,section);
            }
        });
        holder.render(mDataSource,mDataSource.get(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(final FooterViewHolder holder, final int section) {
        ArrayList<PictureImgsInfo.DataBean> imgsList=mDataSource.get(section).imgInfoModels2;
        // The footer receives null when the section has no status-1 cell.
        holder.render(mDataSource.get(section),imgsList,section,mOnItemClickListener2); 
    }

    @Override
    protected void onBindItemViewHolder(final ItemViewHolder holder, final int section, final int position) {
        // Keeps this holder out of the recycled pool, so it is not reused for another position.
        holder.setIsRecyclable(false);
        // Everything, rendering included, is skipped unless mOnItemClickListener is set.
        if (mOnItemClickListener != null) {
            final PictureUpLoad.DataBean sectionDataBean=mDataSource.get(section);
            final ArrayList<PictureImgsInfo.DataBean> imgs =mDataSource.get(section).imgInfoModels1;
            if (imgs==null)
            {
                return;
            }
            if (imgs.size()>0){
                // hasNewPic stays true only when no cell has status 1; in that case every cell is
                // rendered.
                boolean hasNewPic=true;
                int hasShowCount=0;
                for (PictureImgsInfo.DataBean imgsInfo:imgs)
                {
                    if (imgsInfo==null)
                    {
                        continue;
                    }
                    if (imgsInfo.fileAuditStatus==1)
                    {
                        hasNewPic=false;
                        hasShowCount++;
                    }
                }
                // max is how many more pictures fit: the section minimum (or 6 when min is 0 or
                // less) minus the status-1 count. Example: min 4 with two status-1 cells gives 2;
                // min 0 with two gives 4.
                int max=0;
                if (sectionDataBean.min>0)
                {
                    max=sectionDataBean.min-hasShowCount;
                }else
                {
                    max=6-hasShowCount;
                }
                if (hasNewPic)
                {
                    holder.render(hasNewPic, imgs.get(position),max);
                }else{
                    try {
                        // When status-1 cells are present, a null cell renders only while max is
                        // positive. Cells with status 0 or 3 are not rendered, and a blank-path
                        // cell with no room left is only logged. All other cells render, and
                        // exceptions from these lookups are swallowed.
                        if (imgs.get(position)==null)
                        {
                            if (max>0)
                            {
                                holder.render(hasNewPic, imgs.get(position),max);
                            }
                        }else if (imgs.get(position).fileAuditStatus==0||imgs.get(position).fileAuditStatus==3)
                        {
                        }else if (StringUtils.isBlank(imgs.get(position).path)&&max<=0)
                        {
                            LogUtils.e("不显示---ADD");
                        }else{
                            holder.render(hasNewPic, imgs.get(position),max);
                        }
                    }catch (Exception e)
                    {
                        e.fillInStackTrace();
                    }
                }
                Map<String,Integer> map=new HashMap<>();
                map.put("IndexI", section);
                map.put("IndexJ", position);
                if (mMaps!=null){
                    if (mMaps.contains(map)){
                        holder.renderUpLoadFail();
                        mMaps.remove(map);
                    }
                }
            }

            // Forwards the section and position captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.imageView, position, section);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.mRoundImageView, position, section);
                }
            });

            // A long press first flags every unsubmitted cell for animation, then calls
            // mOnLongClick, which must be set.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    animStartEnd(true);
                    mOnLongClick.onLongClick(v);
                    // Returns true, consuming the long press so no click follows it.
                    return true;
                }
            });

            // mOnImageDelClick must be set; it runs after notifyDataSetChanged.
            holder.imageViewDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from imgInfoModels1 at the index captured at bind time. With no
                    // status-1 image that list is imgInfoModels itself; otherwise the same cell is
                    // also removed from imgInfoModels. The full refresh rebinds the captured positions.
                    PictureImgsInfo.DataBean removed=imgs.remove(position);
                    if (sectionDataBean.imgInfoModels!=null&&sectionDataBean.imgInfoModels!=imgs)
                    {
                        sectionDataBean.imgInfoModels.remove(removed);
                    }
                    notifyDataSetChanged();
                    mOnImageDelClick.onImageClick(v);
                }
            });

        }
    }

    /**
     * Sets isAnim to hasAnimStart on every cell, in the full imgInfoModels of each section, that
     * has a non-blank path and a blank orderId. It refreshes only when at least one cell matched.
     * Example: a section with one local picture and one blank placeholder flags one cell and
     * refreshes once.
     */
    public void animStartEnd(boolean hasAnimStart){
        if (mDataSource!=null&&mDataSource.size()>0)
        {
            int changeCount=0;
            for (int i=0;i<mDataSource.size();i++)
            {
                ArrayList<PictureImgsInfo.DataBean> imgsList=mDataSource.get(i).imgInfoModels;
                if (imgsList!=null&&imgsList.size()>0){
                    for (int j=0;j<imgsList.size();j++)
                    {
                        PictureImgsInfo.DataBean img=imgsList.get(j);
                        if (img!=null&&StringUtils.isNotBlank(img.path)&&StringUtils.isBlank(img.orderId))
                        {
                            img.isAnim=hasAnimStart;
                            changeCount++;
                        }
                    }
                }
            }
            if (changeCount>0)
            {
                notifyDataSetChanged();
            }


        }
    }

    /**
     * Counts the same cells animStartEnd flags: a non-blank path and a blank orderId. Null or
     * empty data gives 0. Example: cells with paths "a" and "b", where "b" has an orderId, plus a
     * blank placeholder, give 1.
     */
    public int mSubmitNumber(){
        int pathCount=0;
        if (mDataSource!=null&&mDataSource.size()>0)
        {
            for (int i=0;i<mDataSource.size();i++)
            {
                ArrayList<PictureImgsInfo.DataBean> imgsList=mDataSource.get(i).imgInfoModels;
                if (imgsList!=null&&imgsList.size()>0){
                    for (int j=0;j<imgsList.size();j++)
                    {
                        PictureImgsInfo.DataBean img=imgsList.get(j);
                        if (img!=null&&StringUtils.isNotBlank(img.path)&&StringUtils.isBlank(img.orderId))
                        {
                            pathCount=pathCount+1;
                        }
                    }
                }
            }
        }
        return pathCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer, including those whose imgInfoModels2 is null.
        return true;
    }
}
