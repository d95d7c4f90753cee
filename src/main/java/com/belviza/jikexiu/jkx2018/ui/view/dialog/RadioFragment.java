/*
 * Bottom-sheet DialogFragment offering a single choice among strings. Options such as list, title,
 * text gravity and cancel listener are held in fields and read in onCreateView, so they must be
 * set before the fragment is shown. Cancel goes through the dialog's cancel, which reaches
 * onCancel and from there the caller's listener. A row tap only reports the choice and does not
 * close the dialog.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.DialogInterface;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * Single choice from a list of texts, shown at the bottom. A tap hands the text and its position
 * to the listener; the caller removes the dialog.
 */
public class RadioFragment extends JDialogFragment {
    private List<String> mList;
    private OnItemClick onItemClick;
    private boolean mShowTitle;
    /**
     * Gravity of each row's text; CENTER unless setTxtGra changes it.
     */
    private int mTxtGravity = Gravity.CENTER;
    private DialogInterface.OnCancelListener mOnCancelListener;

    /**
     * Style and theme are kept in the arguments Bundle for onCreate.
     */
    public static RadioFragment newInstance(int style, int theme) {
        RadioFragment frag = new RadioFragment();
        Bundle args = new Bundle();
        args.putInt("style", style);
        args.putInt("theme", theme);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Only the reference is stored; onCreateView builds the adapter from it, so set it before
     * showing.
     */
    public void setmList(List<String> list) {
        mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Shows the "请选择" title above the list.
     */
    public void setTitleView() {
        mShowTitle = true;
    }

    /**
     * Takes any Gravity flags, such as Gravity.START | Gravity.CENTER_VERTICAL; they only apply to
     * rows bound afterwards.
     */
    public void setTxtGra(int gravity) {
        mTxtGravity = gravity;
    }

    /**
     * Called for cancels only, whether from the Cancel button or another cancel of the dialog;
     * dismiss() does not call it.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, which happens after onCreate.
        setStyle(getArguments().getInt("style"), getArguments().getInt("theme"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window only exists once the fragment has started, so sizing is done here:
        // full width, wrapped height, bottom edge, transparent background.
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
        // Hidden unless setTitleView() was called before the view was created.
        view.findViewById(R.id.tv_list_picker_title).setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        View cancel = view.findViewById(R.id.tv_list_picker_cancel);
        // Hidden when the fragment is not cancelable, so the user can't leave without choosing.
        cancel.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so onCancel runs and the caller's cancel
                // listener hears of it.
                getDialog().cancel();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rv_list_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_adapter_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.list_adapter_tv);
                // Full width, so that the gravity places the text in the row.
                tv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                tv.setGravity(mTxtGravity);
                tv.setText(item);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemClick != null) {
                    // The string and its index go to the listener; the dialog stays up until the
                    // caller removes it.
                    onItemClick.onItemClick(mList.get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards every cancel to the listener after the base handling.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    public interface OnItemClick {
        void onItemClick(String item, int position);
    }
}
