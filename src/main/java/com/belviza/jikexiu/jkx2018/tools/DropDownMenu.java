/*
 * Builds a vertical layout of a tab row, a one-pixel divider and a container that fills the
 * remaining height. setDropDownMenu fills the tabs and stacks content, mask and popup panel in
 * that container. Tapping a tab calls switchMenu, which closes any open tab and then shows the
 * popup at the same index along with the mask; closeMenu undoes this. mCurrentTabPosition is the
 * shared state: it is -1 when nothing is open and otherwise holds the open tab's index, which
 * setTabText uses. setDropDownMenu must run before a tab can open, and popupViews needs a view for
 * each tab index in tab order.
 */
package com.belviza.jikexiu.jkx2018.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filter menu: a row of tabs above the content. A tab opens its popup view over the dimmed
 * content; tapping it again or the dimmed area closes it. setTabText renames the open tab.
 */
public class DropDownMenu extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF5D22");

    private final LinearLayout mTabMenuView;
    private final FrameLayout mContainerView;
    private FrameLayout mPopupMenuViews;
    private View mMaskView;
    /**
     * -1 means no tab is open; closeMenu and setTabText do nothing in that state, including before
     * setDropDownMenu has run.
     */
    private int mCurrentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabMenuView = new LinearLayout(context);
        mTabMenuView.setOrientation(HORIZONTAL);
        mTabMenuView.setBackgroundColor(Color.WHITE);
        addView(mTabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mContainerView = new FrameLayout(context);
        // Height 0 with weight 1 gives the container all the height left after the tab row and the
        // divider.
        addView(mContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing both first lets the menu be set up again, dropping the previous tabs, content,
        // mask and popups.
        mTabMenuView.removeAllViews();
        mContainerView.removeAllViews();
        // 12 dp converted to pixels, e.g. 24 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(COLOR_NORMAL);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. three tabs take a third each.
            mTabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Added first so the mask and popup panel, added later, draw above it in the FrameLayout.
        mContainerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(0x88888888);
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mContainerView.addView(mMaskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mPopupMenuViews = new FrameLayout(getContext());
        mPopupMenuViews.setBackgroundColor(Color.WHITE);
        mPopupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            // Every popup starts hidden; only the one for the open tab is made visible.
            popup.setVisibility(GONE);
            mPopupMenuViews.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // Added last so it sits above the mask; WRAP_CONTENT height leaves the masked content
        // showing below the popup, where a tap closes the menu.
        mContainerView.addView(mPopupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setTabText(String text) {
        if (mCurrentTabPosition != -1) {
            ((TextView) mTabMenuView.getChildAt(mCurrentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        if (mCurrentTabPosition != -1) {
            ((TextView) mTabMenuView.getChildAt(mCurrentTabPosition)).setTextColor(COLOR_NORMAL);
            mPopupMenuViews.getChildAt(mCurrentTabPosition).setVisibility(GONE);
            mPopupMenuViews.setVisibility(GONE);
            mMaskView.setVisibility(GONE);
            mCurrentTabPosition = -1;
        }
    }

    private void switchMenu(int position) {
        // Tapping the open tab again closes it.
        if (mCurrentTabPosition == position) {
            closeMenu();
            return;
        }
        // Closing first resets the old tab's colour and hides its popup, e.g. with tab 0 open a
        // tap on tab 2 hides popup 0 before popup 2 is shown.
        closeMenu();
        mCurrentTabPosition = position;
        ((TextView) mTabMenuView.getChildAt(position)).setTextColor(COLOR_SELECTED);
        // Looks up the popup by tab position, so the popup order must match the tab order.
        mPopupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        mPopupMenuViews.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
    }
}
