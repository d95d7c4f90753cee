/*
 * Bottom sheet built in the constructor from the shared list-picker layout. The given list both
 * feeds the adapter and answers taps, so positions map straight to entries. A row tap dismisses
 * and then reports the entry to the listener; Cancel only dismisses.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.jikexiu.jkx2018.ui.adapter.ListDialogAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * Bottom list of entries by name; a tap hands the entry to the listener and closes the dialog.
 */
public class ListCommonDialog extends PopupDialog {
    private DialogOnListener mListener;

    public ListCommonDialog(Context context, final List<ListCommonEntity> list) {
        // Full-screen style together with bottom gravity and match-parent width makes the sheet
        // span the bottom edge.
        super(context, R.layout.dialog_common_list_picker, R.style.FullScreenDialog);
        setGravity(Gravity.BOTTOM);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // mRootView is the base class's view inflated from the layout passed to super, so the
        // lookups work inside the constructor.
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_list_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ListDialogAdapter adapter = new ListDialogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses first, so the listener may open another dialog. Without a listener, a
                // tap still closes the sheet.
                dismiss();
                if (mListener != null) {
                    // Reads from the constructor's list, the same object given to the adapter, so
                    // the entry matches the tapped row.
                    mListener.onListener(list.get(position));
                }
            }
        });
        mRootView.findViewById(R.id.tv_list_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogListener(DialogOnListener listener) {
        mListener = listener;
    }

    public interface DialogOnListener {
        void onListener(ListCommonEntity entity);
    }
}
