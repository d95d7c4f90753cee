/*
 * Builds a centred, full-width popup dialog with these optional parts: a title or custom top view,
 * a message or custom centre view, a large image with a close button, and up to two buttons.
 * Setters only store content and raise flags. The private layout pass, run from show(), turns
 * those flags into visibility and padding, so the order in which setters are called mostly does
 * not matter. The dialog can also route volume and back key presses to optional listeners when
 * their matching switches are on.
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

/**
 * 弹出框
 */
public class IosImagePopupDialog extends PopupDialog {
    private FrameLayout mFragmentImage;
    private TextView mBtnCancel, mBtnConfirm;
    private TextView mTvMessage;
    private TextView mTvTitle;
    private ViewGroup mVgCenterGroup;
    private ViewGroup mVgTopGroup;
    private View mIvDivisionHor2;
    private View mIvDivisionHor;
    /**
     * Filled in the constructor by casting the inherited context, so building this dialog with a
     * non-Activity context throws ClassCastException before any setter can run.
     */
    private Activity mActivity;
    /**
     * These flags are only ever set to true, by the setters, and are read only in setLayout; they
     * are never reset, so a second show() keeps every earlier choice.
     */
    private boolean mIsShowTitle;
    private boolean mIsShowMessage;
    private boolean mIsShowTopGroup;
    private boolean mIsShowCenterGroup;
    private boolean mIsShowCancel;
    private boolean mIsShowConfirm;
    private Dialog mDialog;
    private ImageView mBigImage, mBigImageClose;

    public IosImagePopupDialog(Context context) {
        super(context, R.layout.ios_popup_dialog_image_alertdialog, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mDialog = this;
        // The Activity is needed later for string lookups, the layout inflater and dimension
        // resources used in setLayout.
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
        mFragmentImage = mRootView.findViewById(R.id.fl_image);
        mBigImage = mRootView.findViewById(R.id.tv_images);
        mBigImageClose = mRootView.findViewById(R.id.tv_images_close);
        mIvDivisionHor2 = findViewById(R.id.v_division_hor2);
        // Every optional section starts GONE; setLayout makes visible only what the setters
        // flagged, so a section with no setter call stays hidden.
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

    public void setTitleBackground(Drawable d) {
        mTvTitle.setBackgroundDrawable(d);
        // Replaces the top group's layout params with wrap-content params and zero margins,
        // dropping any size or margins it had before.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        mVgTopGroup.setLayoutParams(layoutParams);
    }

    public IosImagePopupDialog setTitle(String title) {
        // The flag is raised even for a null or empty title, which still makes the title area
        // visible but leaves its current text unchanged.
        mIsShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }

    public IosImagePopupDialog setMessage(String message) {
        // As with setTitle, an empty message still marks the message area to be shown, with its
        // existing text.
        mIsShowMessage = true;
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMessage.setText(message);
        return this;
    }

    public IosImagePopupDialog setMessage(@StringRes int messageStrId) {
        return setMessage(mActivity.getText(messageStrId).toString());
    }

    public IosImagePopupDialog setMessageGravity(int gravity) {
        mTvMessage.setGravity(gravity);
        return this;
    }

    public IosImagePopupDialog setTopView(View view) {
        if (view == null) {
            return this;
        }
        // Each call appends another view, so calling this twice stacks both views in the top
        // group.
        mVgTopGroup.addView(view);
        mIsShowTopGroup = true;
        return this;
    }

    public IosImagePopupDialog setTopView(@LayoutRes int layoutResId) {
        if (mActivity == null) {
            return this;
        }
        return setTopView(mActivity.getLayoutInflater(), layoutResId);
    }

    public IosImagePopupDialog setTopView(LayoutInflater inflater, @LayoutRes int layoutResId) {
        if (inflater == null) {
            return this;
        }
        // Inflating against the top group with attachToRoot false gives the view layout params
        // from that group without adding it yet, which lets gravity be set before addView.
        View v = inflater.inflate(layoutResId, mVgTopGroup, false);
        // The cast needs the top group to produce FrameLayout.LayoutParams; any other parent type
        // makes this throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER;
        mVgTopGroup.addView(v, params);
        mIsShowTopGroup = true;
        return this;
    }

    public IosImagePopupDialog setBigView(int iamge, final View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        // The image frame is shown at once, not in setLayout, so it appears even when no other
        // section is flagged.
        mFragmentImage.setVisibility(View.VISIBLE);
        mBigImage.setImageDrawable(mContext.getResources().getDrawable(iamge));
        // The close button runs the caller's listener first and then always dismisses, so the
        // listener cannot keep the dialog open.
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public IosImagePopupDialog setBigView(String iamge, final View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        mFragmentImage.setVisibility(View.VISIBLE);
        try {
            // Glide loads the string source asynchronously into the image view; exceptions thrown
            // while the request is set up are caught and printed, so the dialog still opens with
            // an empty image.
            Glide.with(mContext)
                    .load(iamge)
                    .into(mBigImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public IosImagePopupDialog setBigView(Bitmap iamge, final View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        mFragmentImage.setVisibility(View.VISIBLE);
        try {
            // A null bitmap leaves whatever image the view already had.
            if (null != iamge) {
                mBigImage.setImageBitmap(iamge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public IosImagePopupDialog setCenterView(View view) {
        if (view == null) {
            return this;
        }
        // Like the top view, repeated calls add more children, and the centre content hides the
        // message in setLayout.
        mVgCenterGroup.addView(view);
        mIsShowCenterGroup = true;
        return this;
    }

    public IosImagePopupDialog setCenterView(@LayoutRes int layoutResId) {
        if (mActivity == null) {
            return this;
        }
        return setCenterView(mActivity.getLayoutInflater(), layoutResId);
    }

    public IosImagePopupDialog setCenterView(LayoutInflater inflater, @LayoutRes int layoutResId) {
        if (inflater == null) {
            return this;
        }
        // Inflated with the centre group as the parent only so that FrameLayout params are
        // produced; the same cast rule as in setTopView applies.
        View v = inflater.inflate(layoutResId, mVgCenterGroup, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER;
        mVgCenterGroup.addView(v, params);
        mIsShowCenterGroup = true;
        return this;
    }

    public IosImagePopupDialog setNegativeButton(@StringRes int cancelBtnStrId, View.OnClickListener listener) {
        return setNegativeButton(mActivity.getText(cancelBtnStrId).toString(), true, listener);
    }

    public IosImagePopupDialog setNegativeButton(String cancelBtnStr, View.OnClickListener listener) {
        return setNegativeButton(cancelBtnStr, true, listener);
    }

    /**
     * With isDismiss false, the button runs its listener and leaves the dialog open, so the caller
     * must dismiss it.
     */
    public IosImagePopupDialog setNegativeButton(String cancelBtnStr, final boolean isDismiss, final View.OnClickListener listener) {
        mIsShowCancel = true;
        mBtnCancel.setText(cancelBtnStr);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public IosImagePopupDialog setPositiveButton(@StringRes int confirmBtnStrId, View.OnClickListener listener) {
        return setPositiveButton(mActivity.getText(confirmBtnStrId).toString(), true, listener);
    }

    public IosImagePopupDialog setPositiveButton(String confirmBtnStr, View.OnClickListener listener) {
        return setPositiveButton(confirmBtnStr, true, listener);
    }

    public IosImagePopupDialog hidePositiveButton() {
        // INVISIBLE keeps the button's space. If setPositiveButton was called, setLayout makes the
        // button VISIBLE again at show(), so this only holds when the button was never flagged.
        mBtnConfirm.setVisibility(View.INVISIBLE);
        return this;
    }

    public IosImagePopupDialog setPositiveButton(String confirmBtnStr, final boolean isDismiss, final View.OnClickListener listener) {
        mIsShowConfirm = true;
        mBtnConfirm.setText(confirmBtnStr);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public IosImagePopupDialog setDialogCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }

    @Override
    public void show() {
        // The layout must be settled before super.show() so the window is measured with the final
        // set of visible sections.
        setLayout();
        super.show();
    }

    private void setLayout() {
        // With neither a title nor a message set, the title gets the default text and is made
        // visible; the top group itself is only made visible by the branches below.
        if (!mIsShowTitle && !mIsShowMessage) {
            mTvTitle.setText("提示");
            mTvTitle.setVisibility(View.VISIBLE);
        }
        // Later branches win: with both a title and a top view set, the top group shows and the
        // title is hidden again.
        if (mIsShowTitle) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        if (mIsShowTopGroup) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }
        // Likewise, a centre view overrides a message. For example, setMessage("x") plus
        // setCenterView(v) leaves the centre group visible and the message GONE.
        if (mIsShowMessage) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
        }
        if (mIsShowCenterGroup) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.GONE);
        }
        // Without buttons, the bottom padding for that case goes on the lowest visible content: on
        // the centre group if there is a message or centre view, otherwise on the top group.
        if (!mIsShowCancel && !mIsShowConfirm) {
            if (!mIsShowMessage && !mIsShowCenterGroup) {
                mVgTopGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                mVgCenterGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }
        // The divider is shown whenever at least one button is set, which undoes showSecondDivider
        // hiding it.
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
     * The first divider is hidden here but setLayout shows it again at show() whenever a button is
     * set.
     */
    public IosImagePopupDialog showSecondDivider() {
        mIvDivisionHor2.setVisibility(View.VISIBLE);
        mIvDivisionHor.setVisibility(View.GONE);
        return this;
    }

    /**
     * Switch for volume-key handling in onKeyDown; the listener is only called when this is true
     * and a listener is set.
     */
    private boolean ON_KEY_DOWN = false;
    /**
     * Switch for back-key handling in onKeyDown; off by default, so the back listener is ignored
     * until this is turned on.
     */
    private boolean ON_KEY_BACK = false;

    /**
     * 使用KeyEvent.KEYCODE_VOLUME_DOWN、KEYCODE_VOLUME_UP进行响应
     *
     * @param isKeyDown 控制键盘监听
     */
    public IosImagePopupDialog setOnKeyDown(boolean isKeyDown) {
        this.ON_KEY_DOWN = isKeyDown;
        return this;
    }


    /**
     * 使用KeyEvent.KEYCODE_BACK进行响应
     *
     * @param isKeyBack 控制键盘监听
     */
    public IosImagePopupDialog setOnKeyBack(boolean isKeyBack) {
        this.ON_KEY_BACK = isKeyBack;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (ON_KEY_DOWN) {
            if (dialogOnKeyDownListener != null) {
                // Returning true consumes the volume press, so the system volume does not change
                // while this route is active; other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
                    return true;
                }
            }
        }
        if (ON_KEY_BACK) {
            if (dialogOnKeyBackListener != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back listener is only notified: the event still reaches super.onKeyDown,
                    // so the default back handling, such as cancelling when cancelable, still runs
                    // after onCancel.
                    dialogOnKeyBackListener.onCancel();
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收音量键按键事件回调
     */
    private DialogOnKeyDownListener dialogOnKeyDownListener;
    private DialogOnKeyBackListener dialogOnKeyBackListener;

    /**
     * Has no effect until setOnKeyDown(true) is also called.
     */
    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    /**
     * Has no effect until setOnKeyBack(true) is also called.
     */
    public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {
        this.dialogOnKeyBackListener = dialogOnKeyBackListener;
    }

    /**
     * 音量调节响应
     */
    public interface DialogOnKeyDownListener {
        void onKeyDownListener(int keyCode, KeyEvent event);
    }

    /**
     * Called on a back key press, before the dialog's own back handling.
     */
    public interface DialogOnKeyBackListener {
        void onCancel();
    }
}
