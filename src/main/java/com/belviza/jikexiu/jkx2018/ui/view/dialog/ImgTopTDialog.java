/*
 * Shows a dialog from its own fixed layout with a title, message and one action view, configured
 * by chained setters. initView finds the views in the constructor once the base class has inflated
 * mRootView, and no setter writes to the top image view. Text setters skip null or empty input so
 * the layout's text stays. setPositiveButton, by contrast, always writes its text to the view that
 * setSave uses and installs a handler that calls the listener first and dismisses when isDismiss
 * is true.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.jikexiu.android.engineer.R;

public class ImgTopTDialog extends PopupDialog {

    private TextView mTvTitle;
    private TextView mTvMsg,mTvSave;
    private ImageView topImg;

    public ImgTopTDialog(Context context) {
        super(context, R.layout.ios_popup_dialog_top_round2, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        topImg=mRootView.findViewById(R.id.top_image);
        mTvTitle = mRootView.findViewById(R.id.title);
        mTvMsg = mRootView.findViewById(R.id.message);
        mTvSave = mRootView.findViewById(R.id.save);
    }

    public ImgTopTDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }

    public ImgTopTDialog setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMsg.setText(message);
        return this;
    }


    public ImgTopTDialog setSave(String save) {
        if (TextUtils.isEmpty(save)) {
            return this;
        }
        mTvSave.setText(save);
        return this;
    }
    public ImgTopTDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * The later of setSave and setPositiveButton sets the text, and a new call replaces the
     * previous click handler. The two-argument overload passes isDismiss as true.
     */
    public ImgTopTDialog setPositiveButton(String text, boolean isDismiss, final View.OnClickListener listener) {
        mTvSave.setText(text);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                if (isDismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }
    public ImgTopTDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

}
