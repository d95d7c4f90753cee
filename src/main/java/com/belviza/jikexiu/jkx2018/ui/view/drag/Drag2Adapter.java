/*
 * Lists home sections in a RecyclerView whose rows can be dragged up or down and toggled by a
 * checkbox. The adapter's own data list is the state both gestures change: a tick writes isOpen on
 * the row's item, and a drag swaps two entries. Either change saves the whole list through
 * SpUtils.putConfigHome at once. The touch helper is built when the adapter is attached, so
 * dragging works only after setAdapter.
 */
package com.belviza.jikexiu.jkx2018.ui.view.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belviza.jikexiu.jkx2018.ui.model.ConfigHomeEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jikexiu.android.engineer.R;

import java.util.Collections;

/**
 * Home sections in their display order: long-press and drag a row to move it, tick a row to show
 * the section. Every change is saved at once (SpUtils.putConfigHome), so the home page reads the
 * new order and switches.
 */
public class Drag2Adapter extends BaseQuickAdapter<ConfigHomeEntity, BaseViewHolder> {

    public Drag2Adapter() {
        super(R.layout.item_config_home_drag);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConfigHomeEntity item) {
        helper.setText(R.id.tv_config_home_drag_name, item.name);
        helper.setImageResource(R.id.iv_config_home_drag_img, item.img);
        CheckBox open = helper.getView(R.id.cb_config_home_drag_open);
        // Holders are reused, so the listener left by an earlier row is removed first; otherwise
        // setChecked would fire it and write and save that other row's item.
        open.setOnCheckedChangeListener(null);
        open.setChecked(item.isOpen);
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isOpen = isChecked;
                SpUtils.putConfigHome(buttonView.getContext(), getData());
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Drag directions are up and down only, and swipe directions are 0, so onSwiped stays
        // empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                // Exchanges the two entries, e.g. dragging position 2 onto 3 turns [A,B,C,D] into
                // [A,B,D,C]; the list changes before notifyItemMoved so the data and the views
                // agree.
                Collections.swap(getData(), fromPos, toPos);
                notifyItemMoved(fromPos, toPos);
                SpUtils.putConfigHome(rv.getContext(), getData());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
    }
}
