/*
 * Builds a centred, full-width popup from a fixed layout with an optional title or custom top
 * view, a message or custom centre view, up to two text buttons, and an image panel with a close
 * button. The constructor hides every section. Chained setters fill in views and record flags, and
 * show() reads those flags once in setLayout, so most visibility is settled only when the dialog
 * is shown. Button and close clicks run the caller's listener first and then may dismiss. Volume
 * and back keys can be passed to optional listeners.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.jikexiu.android.engineer.R;

public class ImagePopupDialog  extends PopupDialog {

    private Activity mActivity;
    private Dialog mDialog;
    /**
     * These flags are set by the setters below and read only by setLayout when show() runs.
     * Nothing clears them, so a flag set once stays set for any later show.
     */
    private boolean mIsShowTitle;
    private boolean mIsShowMessage;
    private boolean mIsShowCenterGroup;
    private boolean mIsShowTopGroup;
    private boolean mIsShowConfirm;
    private boolean mIsShowCancel;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mBtnConfirm;
    private TextView mBtnCancel;

    private View mIvDivisionHor;
    private ImageView mBigImage,mBigImageClose;
    private ViewGroup mVgTopGroup;
    private FrameLayout mFragmentImage;
    private ViewGroup mVgCenterGroup;
    private DialogOnKeyDownListener dialogOnKeyDownListener;
    private DialogOnKeyBackListener dialogOnKeyBackListener;
    /**
     * These flags gate onKeyDown. Volume keys reach dialogOnKeyDownListener only while ON_KEY_DOWN
     * is true, and back presses reach dialogOnKeyBackListener only while ON_KEY_BACK is true.
     */
    private boolean ON_KEY_DOWN = false;
    private boolean ON_KEY_BACK = false;
    private View mIvDivisionHor2;

    public ImagePopupDialog(Context context) {
        super(context, R.layout.ios_popup_diaxx, R.style.FullScreenDialog);
        initView();
    }

    /**
     * Runs from the constructor and relies on the base constructor having set mContext, mWindow
     * and mRootView. The cast needs an Activity context, otherwise it throws ClassCastException.
     * Every section starts hidden so setLayout only has to turn on what the setters asked for.
     */
    private void initView() {
        mDialog = this;
        mActivity = (Activity) mContext;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVgTopGroup = mRootView.findViewById(R.id.fl_top);
        mTvTitle = mRootView.findViewById(R.id.tv_title);

        mVgCenterGroup = mRootView.findViewById(R.id.fl_center);
        mTvMessage = mRootView.findViewById(R.id.tv_message);

        mIvDivisionHor = findViewById(R.id.v_division_hor);
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);

        mFragmentImage=mRootView.findViewById(R.id.fl_image);
        mBigImage = mRootView.findViewById(R.id.tv_images);
        mBigImageClose=mRootView.findViewById(R.id.tv_images_close);
        mIvDivisionHor2=findViewById(R.id.v_division_hor2);

        mVgTopGroup.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);

        mVgCenterGroup.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);

        mIvDivisionHor.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setVisibility(View.GONE);

        mFragmentImage.setVisibility(View.GONE);
        mIvDivisionHor2.setVisibility(View.GONE);
    }
    public TextView getTvMessage() {
        return mTvMessage;
    }
    public TextView getPositiveButton() {
        return mBtnConfirm;
    }
    /**
     * Replaces the top group's layout params with wrap-content LinearLayout params and zero
     * margins, so any width, height or margins it had from the layout are lost.
     */
    public void setTitleBackground(Drawable drawable) {
        mTvTitle.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        mVgTopGroup.setLayoutParams(params);
    }

    /**
     * A null or empty title still sets the flag. The title row is then shown with whatever text
     * the layout gave it, and the default title in setLayout is skipped.
     */
    public ImagePopupDialog setTitle(String title) {
        mIsShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }

    /**
     * A null or empty message still marks the message as shown, keeping the layout's existing
     * text.
     */
    public ImagePopupDialog setMessage(String message) {
        mIsShowMessage = true;
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMessage.setText(message);
        return this;
    }

    public ImagePopupDialog setMessage(@StringRes int resId) {
        return setMessage(mActivity.getText(resId).toString());
    }

    public ImagePopupDialog setMessageGravity(int gravity) {
        mTvMessage.setGravity(gravity);
        return this;
    }

    /**
     * Adds rather than replaces, so repeated calls stack views in the top group. Once any view is
     * added, setLayout hides the title text.
     */
    public ImagePopupDialog setTopView(View view) {
        if (view == null) {
            return this;
        }
        mVgTopGroup.addView(view);
        mIsShowTopGroup = true;
        return this;
    }

    public ImagePopupDialog setTopView(@LayoutRes int layoutId) {
        if (mActivity == null) {
            return this;
        }
        return setTopView(mActivity.getLayoutInflater(), layoutId);
    }

    public ImagePopupDialog setTopView(LayoutInflater inflater, @LayoutRes int layoutId) {
        if (inflater == null) {
            return this;
        }
        // Inflating with the group as parent but not attaching gives the view params generated by
        // that group. The cast below needs FrameLayout params, so a top group of another type
        // would throw ClassCastException.
        View view = inflater.inflate(layoutId, mVgTopGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgTopGroup.addView(view, layoutParams);
        mIsShowTopGroup = true;
        return this;
    }
    /**
     * Shows the image panel at once rather than in setLayout, and Glide fills mBigImage
     * asynchronously from path. Each setBigView call replaces the close button's handler. A click
     * runs listener, if any, and then always dismisses.
     */
    public ImagePopupDialog setBigView(String path, final View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        mFragmentImage.setVisibility(View.VISIBLE);
        Glide
                .with(mContext)
                .load(path)
                .into(mBigImage);
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        return this;
    }
    /**
     * resId is a drawable resource id; an invalid id throws from getDrawable.
     */
    public ImagePopupDialog setBigView(int resId, final View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        mFragmentImage.setVisibility(View.VISIBLE);
        mBigImage.setImageDrawable(mContext.getResources().getDrawable(resId));
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        return this;
    }
    /**
     * A null bitmap leaves any earlier image in place but still shows the panel and wires the
     * close button.
     */
    public ImagePopupDialog setBigView(Bitmap bitmap, final View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        mFragmentImage.setVisibility(View.VISIBLE);
        if(bitmap!=null) {
            try {
                mBigImage.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * As with setTopView, views accumulate, and any added view makes setLayout hide the message
     * text.
     */
    public ImagePopupDialog setCenterView(View view) {
        if (view == null) {
            return this;
        }
        mVgCenterGroup.addView(view);
        mIsShowCenterGroup = true;
        return this;
    }

    public ImagePopupDialog setCenterView(@LayoutRes int layoutId) {
        if (mActivity == null) {
            return this;
        }
        return setCenterView(mActivity.getLayoutInflater(), layoutId);
    }

    public ImagePopupDialog setCenterView(LayoutInflater inflater, @LayoutRes int layoutId) {
        if (inflater == null) {
            return this;
        }
        // The same FrameLayout params cast as in the top-view inflater overload applies here to
        // the centre group.
        View view = inflater.inflate(layoutId, mVgCenterGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgCenterGroup.addView(view, layoutParams);
        mIsShowCenterGroup = true;
        return this;
    }

    /**
     * Resolves the text through the Activity and defaults isDismiss to true.
     */
    public ImagePopupDialog setNegativeButton(@StringRes int resId, View.OnClickListener listener) {
        return setNegativeButton(mActivity.getText(resId).toString(), true, listener);
    }

    public ImagePopupDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, true, listener);
    }

    /**
     * Replaces any earlier click handler. The caller's listener runs before the optional dismiss.
     */
    public ImagePopupDialog setNegativeButton(String text, boolean isDismiss, final View.OnClickListener listener) {
        mIsShowCancel = true;
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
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

    public ImagePopupDialog setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
        return setPositiveButton(mActivity.getText(resId).toString(), true, listener);
    }
    public ImagePopupDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * Uses INVISIBLE, so the button keeps its space. If a positive button was set, setLayout makes
     * it VISIBLE again inside show(), so this only sticks when called after show().
     */
    public ImagePopupDialog hidePositiveButton() {
        mBtnConfirm.setVisibility(View.INVISIBLE);
        return this;
    }

    public ImagePopupDialog setPositiveButton(String text, boolean isDismiss, final View.OnClickListener listener) {
        mIsShowConfirm = true;
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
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

    public ImagePopupDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * setLayout must run before super.show() so that visibility and padding are final when the
     * window appears.
     */
    @Override
    public void show() {
        setLayout();
        super.show();
    }

    /**
     * Later blocks override earlier ones. For example, with a title set and a top view added, the
     * title block shows the title and the top-view block then hides it, leaving only the custom
     * view. With neither title nor message set, the fixed default text becomes the title. With no
     * buttons, bottom padding goes to the centre group when there is a message or centre view, and
     * otherwise to the top group. One or both buttons make the first divider visible.
     */
    private void setLayout() {
        if (!mIsShowTitle && !mIsShowMessage) {
            mTvTitle.setText("提示");
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }

        if (mIsShowTitle) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }

        if (mIsShowTopGroup) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }

        if (mIsShowMessage) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
        }

        if (mIsShowCenterGroup) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.GONE);
        }

        if (!mIsShowCancel && !mIsShowConfirm) {
           if (!mIsShowMessage&&!mIsShowCenterGroup){
               mVgTopGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));

           }else {
               mVgCenterGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
           }
        }

        if (mIsShowConfirm && mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
        }
        if (mIsShowConfirm && !mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
        }
        if (!mIsShowConfirm && mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Swaps the dividers at call time, but setLayout in show() turns the first divider back on
     * whenever a button is set, so call order decides which divider ends up visible.
     */
    public ImagePopupDialog showSecondDivider() {
        mIvDivisionHor2.setVisibility(View.VISIBLE);
        mIvDivisionHor.setVisibility(View.GONE);
        return this;
    }
    public ImagePopupDialog setOnKeyDown(boolean ON_KEY_DOWN) {
        this.ON_KEY_DOWN =ON_KEY_DOWN;
        return this;
    }
    public ImagePopupDialog setOnKeyBack(boolean ON_KEY_BACK) {
        this.ON_KEY_BACK =ON_KEY_BACK;
        return this;
    }

    /**
     * Volume up and down are consumed, returning true, only when enabled and a listener is set;
     * otherwise they fall through. Back notifies the listener but is not consumed, so the base
     * class still handles it afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (ON_KEY_DOWN == true && dialogOnKeyDownListener != null && ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))) {
            dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
            return true;
        }
        if (ON_KEY_BACK == true&&dialogOnKeyBackListener!=null&&keyCode==KeyEvent.KEYCODE_BACK){
            dialogOnKeyBackListener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {
        this.dialogOnKeyBackListener = dialogOnKeyBackListener;
    }

    /**
     * Receives volume up and down key events when ON_KEY_DOWN is enabled, in place of the default
     * handling.
     */
    public interface DialogOnKeyDownListener {
        void onKeyDownListener(int keyCode, KeyEvent event);
    }
    /**
     * Called on back key down when ON_KEY_BACK is enabled, before the base class handles the key.
     */
    public interface DialogOnKeyBackListener {
        void onCancel();
    }
}
