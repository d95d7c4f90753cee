/*
 * Binds a list of Item menu entries into a RecyclerView, inflating bottom_menu_item for each row
 * to show the name and one of two icons loaded through Picasso. An item whose getCanSelect()
 * string contains "T" is drawn in black with getIcon_1, and tapping it calls both listeners given
 * to setItemClick. Any other item is drawn in grey with getIcon_0, and tapping it does nothing.
 * Listeners can be set after construction, because the click handler reads the fields when the tap
 * happens.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.tools.BottomDialog.Item;
import com.belviza.jikexiu.jkx2018.tools.BottomDialog.OnItemClickListener;
import com.jikexiu.android.engineer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, and setList then replaces it with a non-null list, so getItemCount never reads
     * null.
     */
    private List<Item> mItems = Collections.emptyList();
    private OnItemClickListener itemClickListener;
    private OnItemClickListener itemClickListener2;

    public BottomMenuAdapter(Context context, List<Item> items) {
        mContext = context;
        setList(items);
    }

    private void setList(List<Item> items) {
        // A null list becomes an empty ArrayList, so the adapter shows zero rows instead of
        // failing. A non-null list is kept by reference.
        this.mItems = items == null ? new ArrayList<Item>() : items;
    }

    /**
     * Either listener may be null; the click handler skips a null one.
     */
    public void setItemClick(OnItemClickListener itemClick1, OnItemClickListener itemClick2) {
        this.itemClickListener = itemClick1;
        this.itemClickListener2 = itemClick2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = mItems.get(position);
        ViewHolder menuHolder = (ViewHolder) holder;
        menuHolder.nameText.setText(item.getName());
        // This is a substring test, so "T" anywhere counts: "T" or "TRUE" selects the black and
        // getIcon_1 branch, while "F" selects the grey branch.
        if(item.getCanSelect().contains("T")){
            menuHolder.nameText.setTextColor(Color.parseColor("#000000"));
            Picasso.with(mContext).load(item.getIcon_1()).placeholder(R.drawable.menu_hold_icon)
                    .into(menuHolder.imageView);
        }else{
            menuHolder.nameText.setTextColor(Color.parseColor("#BBBBBB"));
            Picasso.with(mContext).load(item.getIcon_0()).placeholder(R.drawable.menu_hold_icon)
                    .into(menuHolder.imageView);
        }

        // A new listener is set on every bind, replacing the one left by the row's previous item,
        // so a recycled row always acts on its current item.
        menuHolder.menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The condition is checked again at tap time, so a disabled item never reaches
                // either listener.
                if(item.getCanSelect().contains("T")){
                    // The first listener is always called before the second.
                    if (itemClickListener != null) itemClickListener.click(item);
                    if (itemClickListener2 != null) itemClickListener2.click(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout menuItem;
        private TextView nameText;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            menuItem = itemView.findViewById(R.id.menu_item);
            nameText = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
