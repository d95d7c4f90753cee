/*
 * Shows a cancelable dialog pinned to the bottom of the screen, with menu items laid out in a
 * four-column grid. A fluent wrapper drives a private Dialog subclass. The constructor inflates
 * the layout and looks up the background and container views, so background and inflateMenu can be
 * chained in either order before show. Tapping an item passes its MenuBean to the supplied
 * OnItemCcListener and then dismisses the dialog. The cancel view and touches outside the dialog
 * also dismiss it.
 */
package com.belviza.jikexiu.jkx2018.tools2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.BottomMenuAdapter2;
import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class BottomNewDialog {
    private CustomDialog customDialog;

    /**
     * Building the inner dialog here runs init at once, so its views exist before any chained call
     * reaches them.
     */
    public BottomNewDialog(Context context) {
        customDialog = new CustomDialog(context);
    }

    public BottomNewDialog background(int resId) {
        customDialog.background(resId);
        return this;
    }

    /**
     * Each call appends another grid to the container rather than replacing the previous one, so
     * calling it twice shows both menus stacked.
     */
    public BottomNewDialog inflateMenu(List<MenuBean> menuItems, OnItemCcListener onItemCcListener) {
        customDialog.inflateMenu(menuItems, onItemCcListener);
        return this;
    }

    public void show() {
        customDialog.show();
    }

    /**
     * A non-static inner class, so it can only be created through an enclosing BottomNewDialog
     * instance.
     */
    private final class CustomDialog extends Dialog {
        private BottomMenuAdapter2 adapter;
        private LinearLayout container;
        private LinearLayout background;

        CustomDialog(Context context) {
            super(context, R.style.BottomDialog);
            init();
        }

        private void init() {
            // setContentView must run before the findViewById calls below, because they search the
            // content it installs.
            this.setContentView(R.layout.bottom_dialog2);
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
            Window window = this.getWindow();
            // Anchors the window to the bottom edge and makes it span the full width, while its
            // height follows the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            background = (LinearLayout) this.findViewById(R.id.background);
            container = (LinearLayout) this.findViewById(R.id.container);
            this.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        void addItems(final List<MenuBean> items, final OnItemCcListener onItemClickListener) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                    (
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            adapter = new BottomMenuAdapter2(items);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the same items list that was given to the adapter, so the
                    // listener receives the tapped bean; the dialog closes only after the callback
                    // returns.
                    onItemClickListener.click(items.get(position));
                    dismiss();
                }
            });
            // Four columns, filled row by row: for example, 6 items fill one row of 4 and a second
            // row of 2.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            // The grid is created in code and added as a child of the container view found in
            // init.
            container.addView(recyclerView);
        }

        public void background(int resId) {
            background.setBackgroundResource(resId);
        }


        @SuppressLint("RestrictedApi")
        void inflateMenu(List<MenuBean> menuItems, OnItemCcListener onItemCcListener) {
            addItems(menuItems, onItemCcListener);
        }


    }
}
