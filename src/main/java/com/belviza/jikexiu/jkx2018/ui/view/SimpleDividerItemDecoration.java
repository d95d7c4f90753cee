/*
 * Item decoration whose getItemOffsets reserves one divider's thickness after every item and whose
 * onDraw paints the drawable after each child. Both use the same orientation test and the
 * drawable's intrinsic size, so a change to one should be matched in the other.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between rows (vertical lists) or columns (horizontal lists). The two
 * margins, in pixels, shorten the divider at its start and its end.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int mOrientation;
    private final int mMarginStart;
    private final int mMarginEnd;

    public SimpleDividerItemDecoration(Context context, int orientation, int drawableRes, int marginStart, int marginEnd) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mOrientation = orientation;
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Runs over every attached child, the last one included, so a divider also follows the
        // final item.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin. Example: bottom 300,
                // bottomMargin 10 and drawable height 2 give a strip from y 310 to 312, spanning
                // from paddingLeft plus marginStart to the width minus paddingRight minus
                // marginEnd.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft() + mMarginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - mMarginEnd, top + mDivider.getIntrinsicHeight());
            } else {
                // The same rule on the other axis: the divider starts after the right margin and
                // is as wide as the drawable's intrinsic width.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop() + mMarginStart,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - mMarginEnd);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
