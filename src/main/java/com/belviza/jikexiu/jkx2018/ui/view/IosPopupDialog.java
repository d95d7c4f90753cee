/*
 * Narrows the return type of the inherited builder setters so that a chain such as
 * setTitle(...).setProgress(...) stays on this class. It also adds members that colour text views
 * and fill an upload-progress body. The upload body is inflated once, on the first upload call,
 * and each upload setter finds its child view inside it. mRootView and mContext are inherited from
 * the parent class.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosImagePopupDialog;
import com.jikexiu.android.engineer.R;

/**
 * iOS-style alert: the builder of IosImagePopupDialog with setters returning this type, plus
 * text colours and an upload-progress body (progress bar with total, success and failure counts).
 */
public class IosPopupDialog extends IosImagePopupDialog {
    /**
     * Null until uploadView() first runs; after that, every upload setter reuses the same view.
     */
    private View mUploadView;

    public IosPopupDialog(Context context) {
        super(context);
    }

    /**
     * Each override calls the parent and returns this, so calls can be chained in any order
     * without casts.
     */
    @Override
    public IosPopupDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IosPopupDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public IosPopupDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public IosPopupDialog setNegativeButton(String text, boolean isDismiss, View.OnClickListener listener) {
        super.setNegativeButton(text, isDismiss, listener);
        return this;
    }

    @Override
    public IosPopupDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public IosPopupDialog setPositiveButton(String text, boolean isDismiss, View.OnClickListener listener) {
        super.setPositiveButton(text, isDismiss, listener);
        return this;
    }

    @Override
    public IosPopupDialog setDialogCancelable(boolean cancelable) {
        super.setDialogCancelable(cancelable);
        return this;
    }

    /**
     * Colours a text view of the dialog layout, e.g. R.id.tv_title or R.id.tv_message.
     */
    public IosPopupDialog setTextColor(int viewId, int color) {
        // A missing id gives null and a non-text view fails the instanceof check; both leave the
        // dialog unchanged.
        View view = mRootView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /**
     * The value goes straight to the ProgressBar, so its meaning depends on the maximum the bar
     * has.
     */
    public IosPopupDialog setProgress(int progress) {
        ((ProgressBar) uploadView().findViewById(R.id.pb_popup_upload)).setProgress(progress);
        return this;
    }

    public IosPopupDialog setFileLoadAll(String text) {
        ((TextView) uploadView().findViewById(R.id.tv_popup_upload_all)).setText(text);
        return this;
    }

    public IosPopupDialog setFileLoadSuccess(String text) {
        ((TextView) uploadView().findViewById(R.id.tv_popup_upload_success)).setText(text);
        return this;
    }

    public IosPopupDialog setFileLoadFail(String text) {
        ((TextView) uploadView().findViewById(R.id.tv_popup_upload_fail)).setText(text);
        return this;
    }

    /**
     * The upload body goes into the center group the first time an upload member is used.
     */
    private View uploadView() {
        // The null check makes repeated calls return the one inflated view, so the body is handed
        // to setCenterView only once.
        if (mUploadView == null) {
            mUploadView = LayoutInflater.from(mContext).inflate(R.layout.ios_popup_upload_progress, null);
            setCenterView(mUploadView);
        }
        return mUploadView;
    }
}
