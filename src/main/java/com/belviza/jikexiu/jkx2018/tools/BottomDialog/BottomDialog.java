/*
 * Shows a bottom-anchored, full-width dialog that lists menu items in a five-column grid.
 * BottomDialog is a chainable wrapper, and all of its methods delegate to the inner CustomDialog,
 * which builds its layout in its constructor. inflateMenu turns each string map into an Item and
 * adds a grid RecyclerView to the container, and show displays the dialog.
 */
package com.belviza.jikexiu.jkx2018.tools.BottomDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belviza.jikexiu.jkx2018.ui.adapter.BottomMenuAdapter;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomDialog {

    private CustomDialog customDialog;

    public BottomDialog(Context context) {
        customDialog = new CustomDialog(context);
    }

    /**
     * style is a drawable resource id set on the background layout; returning this lets calls
     * chain before show.
     */
    public BottomDialog background(int style) {
        customDialog.background(style);
        return this;
    }

    public BottomDialog inflateMenu(ArrayList<Map> menus, OnItemClickListener listener) {
        customDialog.inflateMenu(menus, listener);
        return this;
    }

    public void show() {
        customDialog.show();
    }

    private final class CustomDialog extends Dialog {
        private LinearLayout background;
        private LinearLayout container;
        private BottomMenuAdapter adapter;

        CustomDialog(Context context) {
            super(context, R.style.BottomDialog);
            init();
        }

        private void init() {
            setContentView(R.layout.bottom_dialog);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Gravity.BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the window span
            // the screen width, sit on the bottom edge and grow with the grid.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            background = findViewById(R.id.background);
            container = findViewById(com.jaeger.library.R.id.container);
            // The cancel view dismisses explicitly; back press and touches outside also close the
            // dialog because of the two flags above.
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        void addItems(List<Item> items, OnItemClickListener listener) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adapter = new BottomMenuAdapter(getContext(), items);
            // Besides the caller's listener, the adapter gets a second listener whose click
            // dismisses the dialog.
            adapter.setItemClick(listener, new OnItemClickListener() {
                @Override
                public void click(Item item) {
                    dismiss();
                }
            });
            // Five columns, vertical: 12 items lay out as rows of 5, 5 and 2.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Each call appends a new RecyclerView, so inflating a menu twice shows two grids.
            container.addView(recyclerView);
        }

        public void background(int style) {
            background.setBackgroundResource(style);
        }

        @SuppressLint("RestrictedApi")
        void inflateMenu(ArrayList<Map> menus, OnItemClickListener listener) {
            List<Item> items = new ArrayList<>();
            for (int i = 0; i < menus.size(); i++) {
                // Each map needs a numeric "id", since Integer.valueOf throws
                // NumberFormatException otherwise; a missing "url" becomes an empty string, while
                // other missing keys pass through as null.
                Map<String, String> childMap = menus.get(i);
                Item item = new Item(
                        Integer.valueOf(childMap.get("id")),
                        childMap.get("name"),
                        childMap.get("icon_0"),
                        (childMap.get("icon_1")),
                        childMap.get("canSelect"),
                        (childMap.get("url") == null ? "" : childMap.get("url")));

                items.add(item);
            }
            addItems(items, listener);
        }
    }
}
