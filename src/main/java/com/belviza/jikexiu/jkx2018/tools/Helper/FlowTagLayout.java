/*
 * Lays out tag views left to right and wraps to a new row whenever the next tag's width plus
 * margins would pass the available width. It also keeps a selected flag for each position.
 * setAdapter only registers a DataSetObserver, and the children are rebuilt by reloadData only
 * from that observer's onChanged, so tags appear after the adapter reports a change. Each rebuilt
 * tag toggles its flag when clicked and, if a select listener is set, reports every checked item
 * from the adapter's data list. onMeasure and onLayout walk the children in the same order with
 * the same wrap rule.
 */
package com.belviza.jikexiu.jkx2018.tools.Helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.belviza.jikexiu.jkx2018.ui.adapter.TagAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;

import java.util.ArrayList;
import java.util.List;

public class FlowTagLayout extends ViewGroup {
    private static final String TAG = "FlowTagLayout";

    /**
     * Must be a TagAdapter, because reloadData casts it to read the data list.
     */
    ListAdapter mAdapter;

    OnTagClickListener mOnTagClickListener;
    OnTagSelectListener mOnTagSelectListener;


    /**
     * Selected flag per adapter position; every position is reset on each reload and read back to
     * build the selected list.
     */
    private SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // maxWidth is the widest finished row and maxHeight the summed height of the finished
        // rows; width and height track the row being filled.
        int maxWidth = 0;
        int maxHeight = 0;

        int width = 0;
        int height = 0;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View child = getChildAt(i);
            int cWidth = 0;
            int cHeight = 0;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();

            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();

            // The footprint includes margins, which is why children get MarginLayoutParams.
            int widthTag = cWidth + cParams.leftMargin + cParams.rightMargin;
            int heightTag = cHeight + cParams.topMargin + cParams.bottomMargin;

            // wrap to a new row when the tag does not fit
            if (width + widthTag > sizeWidth) {
                // Example with sizeWidth 300 and tags 120, 120 and 100 wide: the first two make a
                // 240 row, then 340 > 300, so 240 becomes maxWidth, that row's height is added and
                // 100 starts the next row.
                maxWidth = Math.max(maxWidth, width);
                width = widthTag;
                maxHeight += height;
                height = heightTag;
            } else {
                width += widthTag;
                height = Math.max(heightTag, height);
            }

            // The wrap branch never closes the last row, so it is folded in here; in the example
            // maxWidth stays max(100, 240) = 240.
            if (i == cCount - 1) {
                maxWidth = Math.max(width, maxWidth);
                maxHeight += height;
            }

            // EXACTLY keeps the given size; any other mode uses the wrapped content size.
            setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : maxWidth,
                    modeHeight == MeasureSpec.EXACTLY ? sizeHeight : maxHeight);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();

        int cCount = getChildCount();

        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams = null;

        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();
            cParams = (MarginLayoutParams) child.getLayoutParams();
            // Same wrap rule as onMeasure: x goes back to 0 and y drops by the tallest footprint
            // of the finished row.
            if (x + cWidth + cParams.leftMargin + cParams.rightMargin > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + cParams.leftMargin,
                    y + cParams.topMargin,
                    x + cParams.leftMargin + cWidth,
                    y + cParams.topMargin + cHeight);
            x += cParams.leftMargin + cWidth + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin + cParams.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void reloadData() {
        removeAllViews();
        // The list is kept so click handlers can map a position back to its ParamsBean.
        tempDate = ((TagAdapter)mAdapter).getDataList();//获取数据
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A position starts unselected unless the adapter implements OnInitSelectedPosition
            // and marks it.
            mCheckedTagArray.put(i, false);
            final View childView = mAdapter.getView(i, null, FlowTagLayout.this);
            final int position = i;
            // Wrap-content margin params keep the MarginLayoutParams casts in measure and layout
            // valid.
            MarginLayoutParams params = new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(childView, params);
            if (mAdapter instanceof OnInitSelectedPosition) {
                if (((OnInitSelectedPosition) mAdapter).isSelectedPosition(i)) {
                    mCheckedTagArray.put(i, true);
                    childView.setSelected(true);
                }
            }
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag and keeps the view's selected state equal to it.
                    if (mCheckedTagArray.get(position)) {
                        mCheckedTagArray.put(position, false);
                        v.setSelected(false);
                    } else {
                        mCheckedTagArray.put(position, true);
                        v.setSelected(true);
                    }
                    if (mOnTagSelectListener != null) {
                        List<filtrate_list_item_model.ParamsBean> options = new ArrayList<>();

                        // The whole selection is rebuilt in adapter order on each click; with
                        // positions 0 and 2 checked, the listener gets item 0 and then item 2.
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            if (mCheckedTagArray.get(i)) {
                                options.add(tempDate.get(i));
                            }
                        }
                        mOnTagSelectListener.onItemSelect(FlowTagLayout.this, options);
                    }
                }
            });
        }
    }
    private List<filtrate_list_item_model.ParamsBean> tempDate;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    /**
     * Requires an adapter; child i is used as the view for position i, which matches because
     * reloadData adds one child per position in order. No listener is called.
     */
    public void clearAllOption() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mCheckedTagArray.get(i)) {
                mCheckedTagArray.put(i, false);
                View childView = getChildAt(i);
                childView.setSelected(false);
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first, so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    AdapterDataSetObserver mDataSetObserver;

    /**
     * onChanged rebuilds all tags and resets the selection; onInvalidated leaves the views
     * untouched.
     */
    class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            reloadData();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
