/*
 * Shows an expandable two-level list of group rows (StandardListBean) and their child rows
 * (StandardListChildBean), each level with its own layout. Tapping a group expands or collapses it
 * at its current adapter position. Tapping a child flips its isChoose flag and redraws every row.
 * On each bind a group recomputes its own isChoose from its children and shows its toggle mark
 * when any child is chosen. getAllMulti expands every collapsed group, and toggleAllGroups flips
 * each group. Both return the adapter's live data list.
 */
package com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belviza.jikexiu.jkx2018.ui.model.StandardListBean;
import com.belviza.jikexiu.jkx2018.ui.model.StandardListChildBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * 标准化方案中的拓展列表，使用到的是二级标题和子标题
 */
public class StandardSolutionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Items must return these values from getItemType to pick the group or child layout registered
     * in the constructor.
     */
    public static final int TYPE_LEVEL_0 = 0;

    public static final int TYPE_LEVEL_1 = 1;

    public StandardSolutionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_standard_solution_recyc);
        addItemType(TYPE_LEVEL_1, R.layout.item_standard_solution_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:

                final StandardListBean standardBean = (StandardListBean) item;
                List<StandardListChildBean> childList = standardBean.getSubItems();

                ImageView mIndicator = (ImageView) helper.getView(R.id.malfunction_indicator);
                TextView mMalfuncation_name = (TextView) helper.getView(R.id.malfunction_name);
                final ImageView mToggleImg = (ImageView) helper.getView(R.id.malfunction_toggle);

                mMalfuncation_name.setText(standardBean.name);
                // The flag is reset before the scan, so a group whose children were all deselected
                // goes back to false; for example children [false, true] give true, while [false,
                // false], an empty list or null give false.
                standardBean.isChoose = false;
                if (childList != null && childList.size() > 0) {
                    for (StandardListChildBean child : childList) {
                        if (child.isChoose) {
                            standardBean.isChoose = true;
                        }
                    }
                }
                if (standardBean.isChoose) {
                    mToggleImg.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the mark's space in the row layout.
                    mToggleImg.setVisibility(View.INVISIBLE);
                }
                // The indicator follows the expanded state and is updated when expand or collapse
                // rebinds the row.
                if (standardBean.isExpanded()) {
                    mIndicator.setImageResource(R.drawable.ic_group_indicator_down);
                } else {
                    mIndicator.setImageResource(R.drawable.ic_group_indicator_up);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding a
                        // group above shifts this row, e.g. from 3 to 5 when that group has two
                        // children.
                        int pos = helper.getAdapterPosition();
                        Log.d("WHWH", "Level 0 item pos: " + pos);
                        if (standardBean.isExpanded()) {
                            collapse(pos);

                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final StandardListChildBean childBean = (StandardListChildBean) item;
                Log.d("WHWH", "childBean:" + childBean.name + "||" + childBean.isChoose);
                final ImageView mToggleButton = (ImageView) helper.getView(R.id.malfunction_child_checkbox);
                TextView mItemChildName = (TextView) helper.getView(R.id.malfunction_child_name);
                mItemChildName.setText(childBean.name);

                if (childBean.isChoose) {
                    mToggleButton.setImageResource(R.drawable.ic_child_selected);
                } else {
                    mToggleButton.setImageResource(R.drawable.ic_child_select);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image set here is redrawn by notifyDataSetChanged, which also
                        // rebinds the parent group so it recomputes its isChoose and toggle mark
                        // from the new child state.
                        if (childBean.isChoose) {
                            childBean.isChoose = false;
                            mToggleButton.setImageResource(R.drawable.ic_child_select);
                        } else {
                            childBean.isChoose = true;
                            mToggleButton.setImageResource(R.drawable.ic_child_selected);
                        }
                        notifyDataSetChanged();
                    }
                });

                break;
        }

    }


    /**
     * Walks forward over the live list: expand inserts a group's children right after index i, and
     * the loop re-reads size each pass and skips those child items because of their type, so every
     * group ends up expanded and the returned list holds all groups and children.
     */
    public List<MultiItemEntity> getAllMulti() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getItemType() == TYPE_LEVEL_0) {
                    final StandardListBean standardBean = (StandardListBean) mData.get(i);
                    if (!standardBean.isExpanded()) {
                        expand(i);

                    }
                }
            }

        }
        return mData;
    }

    /**
     * Collapsing removes a group's children so the next index is the next group; expanding inserts
     * children that are then skipped. Example: [G1 expanded, c1, c2, G2 collapsed with child c3]
     * becomes [G1, G2] at i=0, then [G1, G2, c3] at i=1.
     */
    public List<MultiItemEntity> toggleAllGroups() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getItemType() == TYPE_LEVEL_0) {
                    final StandardListBean standardBean = (StandardListBean) mData.get(i);
                    if (standardBean.isExpanded()) {
                        collapse(i);
                    } else {
                        expand(i);
                    }
                }
            }

        }
        return mData;
    }
}
