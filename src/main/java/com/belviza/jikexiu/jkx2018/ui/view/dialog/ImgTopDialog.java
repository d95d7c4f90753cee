/*
 * Shows a dialog from a fixed layout with a top image, title, message and a single action view,
 * configured through chained setters that return the dialog. initView looks up the views once in
 * the constructor, after the base class has inflated mRootView. setTitle, setMessage and setSave
 * ignore null or empty text and keep the layout's own text. setPositiveButton writes its text to
 * the same action view without that check and attaches a handler that runs the listener and then
 * optionally dismisses.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.jikexiu.android.engineer.R;

public class ImgTopDialog extends PopupDialog {

    private TextView mTvTitle;
    private TextView mTvMsg,mTvSave;
    private ImageView topImg;

    public ImgTopDialog(Context context) {
        super(context, R.layout.ios_popup_dialog_top_round, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        topImg=mRootView.findViewById(R.id.top_image);
        mTvTitle = mRootView.findViewById(R.id.title);
        mTvMsg = mRootView.findViewById(R.id.message);
        mTvSave = mRootView.findViewById(R.id.save);
    }

    public ImgTopDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }
    /**
     * Sets the image as the view's background rather than its content, so it is stretched to the
     * view's bounds.
     */
    public ImgTopDialog setImage(int id){
        topImg.setBackgroundResource(id);
        return this;
    }

    public ImgTopDialog setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMsg.setText(message);
        return this;
    }


    public ImgTopDialog setSave(String save) {
        if (TextUtils.isEmpty(save)) {
            return this;
        }
        mTvSave.setText(save);
        return this;
    }
    public ImgTopDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * Shares mTvSave with setSave, so whichever is called last decides the text. Each call
     * replaces the earlier click handler, and the two-argument overload passes isDismiss as true.
     */
    public ImgTopDialog setPositiveButton(String text, boolean isDismiss, final View.OnClickListener listener) {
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
    public ImgTopDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

}
