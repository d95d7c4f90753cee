/*
 * DialogFragment that shows a list of DeivceBean at the bottom of the screen. newInstance stores
 * style and theme as arguments, and onCreate applies them. setmList and setOnItemClick must be
 * called before the view is created, because onCreateView builds the adapter from the list at that
 * moment. onStart then stretches the window across the bottom edge.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belviza.jikexiu.jkx2018.ui.adapter.price.DialogPhoneAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.price.DeivceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * Picks one device attribute (e.g. a colour) from a bottom list. A tap hands the entry and its
 * position to the listener; the caller removes the dialog.
 */
public class PhoneFragment extends JDialogFragment {
    private List<DeivceBean> mList;
    private OnItemClick onItemClick;

    /**
     * Style and theme travel in the arguments Bundle, so onCreate can apply them through setStyle.
     */
    public static PhoneFragment newInstance(int style, int theme) {
        PhoneFragment frag = new PhoneFragment();
        Bundle args = new Bundle();
        args.putInt("style", style);
        args.putInt("theme", theme);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Only the reference is stored; the adapter is built from it in onCreateView, so call this
     * before the fragment is shown.
     */
    public void setmList(List<DeivceBean> list) {
        mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(getArguments().getInt("style"), getArguments().getInt("theme"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is shown, so sizing waits until onStart. Full
        // width, wrapped height, bottom gravity and a transparent background let the layout's own
        // background show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_list_picker, container, false);
        // This picker never shows the layout's title row.
        view.findViewById(R.id.tv_list_picker_title).setVisibility(View.GONE);
        view.findViewById(R.id.tv_list_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rv_list_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DialogPhoneAdapter adapter = new DialogPhoneAdapter(mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemClick != null) {
                    // Reports the bean at the tapped position with its index and leaves the dialog
                    // open; closing it is the caller's job.
                    onItemClick.onItemClick(mList.get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    public interface OnItemClick {
        void onItemClick(DeivceBean bean, int position);
    }
}
