/*
 * Full-width popup with title, content and sure/cancel text views taken from the base root view.
 * No texts or click actions are set here; the caller sets them through the getters before showing.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.jikexiu.android.engineer.R;

/**
 * Title, content and sure/cancel buttons; the caller fills the texts and sets the button actions.
 */
public class RxDialogSureCancel extends PopupDialog {
    private TextView mTvTitle, mTvContent, mTvSure, mTvCancel;

    public RxDialogSureCancel(Context context) {
        super(context, R.layout.dialog_sure_cancel_rx, R.style.FullScreenDialog);
        // Full width fills the screen horizontally under the full-screen style.
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTvTitle = mRootView.findViewById(R.id.tv_rx_dialog_title);
        mTvContent = mRootView.findViewById(R.id.tv_rx_dialog_content);
        mTvSure = mRootView.findViewById(R.id.tv_rx_dialog_sure);
        mTvCancel = mRootView.findViewById(R.id.tv_rx_dialog_cancel);
    }

    /**
     * The getters hand out the live views, so the caller sets text, visibility and click listeners
     * on them directly.
     */
    public TextView getTitleView() {
        return mTvTitle;
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getCancelView() {
        return mTvCancel;
    }
}
