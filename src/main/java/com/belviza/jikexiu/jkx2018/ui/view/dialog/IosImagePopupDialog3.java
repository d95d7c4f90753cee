/*
 * Builds a full-screen, centered dialog on PopupDialog. It can show a title or a custom top view,
 * a message or a custom center view, up to two buttons, an image panel, and error, alarm and
 * no-data rows. Most setters record a request in a boolean flag and return this for chaining.
 * setLayout turns those flags into visibility only inside show(), so flags changed after show()
 * take effect on the next show(). The image, error, alarm and no-data setters change visibility at
 * once. Volume and back keys can be routed to listeners when their flag and listener are both set.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

/**
 * 带图片的弹出框
 */

public class IosImagePopupDialog3 extends PopupDialog {
    private Activity mActivity;

    private ImageView mBigImageClose;
    private ViewGroup mVgTopGroup;
    private ViewGroup mVgCenterGroup;
    private FrameLayout mFragmentImage;
    private ImageView mBigImage;
    private TextView mTvNext;


    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private View mIvDivisionHor;
    private View mIvDivisionHor2;

    /**
     * Requests recorded by the builder setters and read only by setLayout during show().
     */
    private boolean mIsShowTopGroup;
    private boolean mIsShowCenterGroup;
    private boolean mIsShowTitle;
    private boolean mIsShowMessage;
    private boolean mIsShowConfirm;
    private boolean mIsShowCancel;
    /**
     * Gates for onKeyDown: a key is forwarded to a listener only when its flag is true and the
     * matching listener is set. Both start false.
     */
    private boolean ON_KEY_DOWN = false;
    private boolean ON_KEY_BACK = false;

    private LinearLayout mLlError;
    private LinearLayout mLlAlarm;
    private TextView mTvError;
    private TextView mTvAlarm;

    private RelativeLayout mReNoData;
    private RelativeLayout mRelClose;
    private TextView mTvNoData;
    private TextView mImgOpen;
    private TextView mImgClose;
    private ImageView mCloseImg;
    private Dialog mDialog;
    private DialogOnKeyDownListener dialogOnKeyDownListener;
    private DialogOnKeyBackListener dialogOnKeyBackListener;


    /**
     * initView runs right after the superclass constructor and reads the inherited mContext,
     * mWindow and mRootView, so these must be ready once super returns.
     */
    public IosImagePopupDialog3(Context context) {
        super(context, R.layout.ios_popup_dialog_image_alertdialog3, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {

        mDialog = this;
        // Throws ClassCastException if the dialog is built with a context that is not an Activity.
        mActivity = (Activity) mContext;
        mWindow.setGravity(Gravity.CENTER);
        // Full screen width, height wrapping the content, centered vertically by the gravity
        // above.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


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
        mLlError = mRootView.findViewById(R.id.error_ll);
        mLlAlarm = mRootView.findViewById(R.id.alarm_ll);
        mTvError = mRootView.findViewById(R.id.error_tv);
        mTvAlarm = mRootView.findViewById(R.id.alarm_tv);

        mTvNext = mRootView.findViewById(R.id.next_tv);
        mReNoData = mRootView.findViewById(R.id.mImageNoData);
        mTvNoData = mRootView.findViewById(R.id.refushTv);
        mRelClose = findViewById(R.id.imc_clse);
        mImgOpen = mRootView.findViewById(R.id.open_mt);
        mImgClose = mRootView.findViewById(R.id.open_close);

        // Every optional part starts hidden. setLayout reveals the title, message, buttons and
        // divider at show time, while the image frame stays hidden until a setBigView call.
        mVgTopGroup.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mVgCenterGroup.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);

        mIvDivisionHor.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setVisibility(View.GONE);


        mFragmentImage.setVisibility(View.GONE);
        mIvDivisionHor2.setVisibility(View.GONE);

        // Both close controls dismiss by default. setNoClose later replaces the listener on
        // mImgClose only.
        mRelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTvMessage() {
        return mTvMessage;
    }

    public TextView getPositiveButton() {
        return mBtnConfirm;
    }

    /**
     * Replaces the top group's layout params with wrap-content LinearLayout params with zero
     * margins, dropping any size or margins from the layout file.
     */
    public void setTitleBackground(Drawable bg) {
        mTvTitle.setBackgroundDrawable(bg);
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.setMargins(0, 0, 0, 0);
        mVgTopGroup.setLayoutParams(rl);

    }

    /**
     * Hides the row before checking the text, so a blank or null argument clears an error shown
     * earlier. For example, setError("x") then setError("") leaves the row gone. The null check
     * covers layouts without this row.
     */
    public IosImagePopupDialog3 setError(String errorTips) {
        if (mLlError == null)
            return this;
        mLlError.setVisibility(View.GONE);
        if (StringUtils.isBlank(errorTips))
            return this;
        mLlError.setVisibility(View.VISIBLE);
        mTvError.setText(errorTips);
        return this;
    }

    /**
     * Same hide-then-show rule as setError: blank text hides the alarm row, non-blank text shows
     * it.
     */
    public IosImagePopupDialog3 setAlarm(String alarmTips) {
        if (mLlAlarm == null)
            return this;
        mLlAlarm.setVisibility(View.GONE);
        if (StringUtils.isBlank(alarmTips))
            return this;
        mLlAlarm.setVisibility(View.VISIBLE);
        mTvAlarm.setText(alarmTips);
        return this;
    }

    /**
     * Replaces the default close listener on mImgClose. The dialog is dismissed after the
     * callback, even when the callback is null.
     */
    public IosImagePopupDialog3 setNoClose(final View.OnClickListener onClickListener) {
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Shows the no-data panel right away. The click handler goes on mTvNoData, the same view
     * setRefush targets, so whichever of the two is called last wins.
     */
    public IosImagePopupDialog3 setNoData(final View.OnClickListener onClickListener) {
        if (mReNoData == null)
            return this;
        mReNoData.setVisibility(View.VISIBLE);
        mTvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Toggles mTvNext only. The view that setNext disables after a click is mImgOpen.
     */
    public IosImagePopupDialog3 setNextEnable(boolean nextEnable) {
        if (mTvNext == null)
            return this;
        mTvNext.setEnabled(nextEnable);
        return this;
    }


    /**
     * After the callback, mImgOpen is disabled so further taps do nothing until something
     * re-enables it. The dialog stays open.
     */
    public IosImagePopupDialog3 setNext(final View.OnClickListener onClickListener) {
        mImgOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v);
                mImgOpen.setEnabled(false);
            }
        });
        return this;
    }


    /**
     * Only wires the click handler and does not change the panel's visibility. It overwrites a
     * handler set by setNoData.
     */
    public IosImagePopupDialog3 setRefush(final View.OnClickListener onClickListener) {
        if (mTvNoData == null)
            return this;
        mTvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });
        return this;
    }


    /**
     * The flag is set even for an empty title. The title row is then shown with the text already
     * in the view, and the default fallback title in setLayout is suppressed.
     */
    public IosImagePopupDialog3 setTitle(String title) {
        mIsShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }

    /**
     * As with setTitle, an empty message still marks the message row as shown and suppresses the
     * fallback title.
     */
    public IosImagePopupDialog3 setMessage(String message) {
        mIsShowMessage = true;
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMessage.setText(message);
        return this;
    }

    public IosImagePopupDialog3 setMessage(@StringRes int resId) {
        return setMessage(mActivity.getText(resId).toString());
    }

    public IosImagePopupDialog3 setMessageGravity(int gravity) {
        mTvMessage.setGravity(gravity);
        return this;
    }

    /**
     * Each call adds another child, so repeated calls stack views. The flag makes setLayout show
     * the group and hide the plain title.
     */
    public IosImagePopupDialog3 setTopView(View topView) {
        if (topView == null) {
            return this;
        }
        mVgTopGroup.addView(topView);
        mIsShowTopGroup = true;
        return this;
    }

    public IosImagePopupDialog3 setTopView(@LayoutRes int layoutRes) {
        if (mActivity == null) {
            return this;
        }
        return setTopView(mActivity.getLayoutInflater(), layoutRes);
    }

    public IosImagePopupDialog3 setTopView(LayoutInflater inflater, @LayoutRes int layoutRes) {
        if (inflater == null) {
            return this;
        }
        // Inflating against the group with attachToRoot false produces layout params without
        // attaching the view. The cast below needs the top group to be a FrameLayout, or it throws
        // ClassCastException.
        View topView = inflater.inflate(layoutRes, mVgTopGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgTopGroup.addView(topView, layoutParams);
        mIsShowTopGroup = true;
        return this;
    }

    /**
     * 增加图片显示；
     */
    public IosImagePopupDialog3 setBigView(int id, final View.OnClickListener listener) {
        if (mActivity == null)
            return this;
        mFragmentImage.setVisibility(View.VISIBLE);
        mBigImage.setImageDrawable(mContext.getResources().getDrawable(id));
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public IosImagePopupDialog3 setBigView(String url, final View.OnClickListener listener) {
        if (mActivity == null)
            return this;
        // Unlike the other image variants, this one also hides the no-data panel. Glide loads the
        // image asynchronously; only exceptions thrown during the call itself are caught and
        // logged, and the close handler is still wired.
        mReNoData.setVisibility(View.GONE);
        mFragmentImage.setVisibility(View.VISIBLE);
        try {
            Glide.with(mContext)
                    .load(url)
                    .into(mBigImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public IosImagePopupDialog3 setBigView(Bitmap bitmapImage, final View.OnClickListener listener) {
        if (mActivity == null)
            return this;
        mFragmentImage.setVisibility(View.VISIBLE);
        try {
            // A null bitmap leaves whatever image the view already had.
            if (bitmapImage != null)
                mBigImage.setImageBitmap(bitmapImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBigImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Adds to the center group. When the flag is set, setLayout hides the plain message text in
     * favour of the added views.
     */
    public IosImagePopupDialog3 setCenterView(View centerView) {
        if (centerView == null) {
            return this;
        }
        mVgCenterGroup.addView(centerView);
        mIsShowCenterGroup = true;
        return this;
    }

    public IosImagePopupDialog3 setCenterView(@LayoutRes int layoutRes) {
        if (mActivity == null) {
            return this;
        }
        return setCenterView(mActivity.getLayoutInflater(), layoutRes);
    }

    public IosImagePopupDialog3 setCenterView(LayoutInflater inflater, @LayoutRes int layoutRes) {
        if (inflater == null) {
            return this;
        }
        // Same inflate pattern as setTopView, with the same requirement that the center group be a
        // FrameLayout.
        View centerView = inflater.inflate(layoutRes, mVgCenterGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgCenterGroup.addView(centerView, layoutParams);
        mIsShowCenterGroup = true;
        return this;
    }

    /**
     * The resource and two-argument variants both dismiss after the click.
     */
    public IosImagePopupDialog3 setNegativeButton(@StringRes int resId, View.OnClickListener listener) {
        return setNegativeButton(mActivity.getText(resId).toString(), true, listener);
    }

    public IosImagePopupDialog3 setNegativeButton(final String text, View.OnClickListener listener) {
        return setNegativeButton(text, true, listener);
    }

    public IosImagePopupDialog3 setNegativeButton(final String text, final boolean dismiss, final View.OnClickListener listener) {
        mIsShowCancel = true;
        mBtnCancel.setText(text);
        // The listener runs before dismiss. With dismiss false, the dialog stays open after the
        // click.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public IosImagePopupDialog3 setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
        return setPositiveButton(mActivity.getText(resId).toString(), true, listener);
    }

    public IosImagePopupDialog3 setPositiveButton(final String text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }


    /**
     * INVISIBLE keeps the button's space in the row. If setPositiveButton was called, setLayout
     * makes the button visible again at show(), so this holds only when no positive button was
     * configured.
     */
    public IosImagePopupDialog3 hidePositiveButton() {
        mBtnConfirm.setVisibility(View.INVISIBLE);
        return this;
    }

    public IosImagePopupDialog3 setPositiveButton(final String text, final boolean dismiss, final View.OnClickListener listener) {
        mIsShowConfirm = true;
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public IosImagePopupDialog3 setDialogCancelable(boolean isCancel) {
        setCancelable(isCancel);
        return this;
    }

    /**
     * setLayout must run before super.show() so the window first appears with visibility matching
     * the flags.
     */
    @Override
    public void show() {
        setLayout();
        super.show();
    }

    /**
     * Precedence: a custom top view hides the title, and a custom center view hides the message.
     * For example, title plus center view plus positive button only: top group and title visible,
     * center group visible with the message gone, divider and confirm visible.
     */
    private void setLayout() {
        // Fallback text when neither setTitle nor setMessage was called. Its visibility still
        // depends on the top group, which this branch does not reveal.
        if (!mIsShowTitle && !mIsShowMessage) {
            mTvTitle.setText("提示");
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
        // With no buttons, bottom padding goes on the lowest content group: the top group when
        // there is no message or center view, otherwise the center group.
        if (!mIsShowCancel && !mIsShowConfirm) {
            if (!mIsShowMessage && !mIsShowCenterGroup) {
                mVgTopGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                mVgCenterGroup.setPadding(0, 0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }
        // Any button shows the divider. Each branch shows only the configured buttons, and with no
        // buttons the divider stays hidden.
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
     * Swaps to the second divider. Because setLayout runs later in show(), the first divider is
     * shown again whenever any button is configured.
     */
    public IosImagePopupDialog3 showSecondDivider() {

        mIvDivisionHor2.setVisibility(View.VISIBLE);
        mIvDivisionHor.setVisibility(View.GONE);
        return this;
    }

    public IosImagePopupDialog3 setOnKeyDown(boolean ON_KEY_DOWN) {
        this.ON_KEY_DOWN = ON_KEY_DOWN;
        return this;
    }

    public IosImagePopupDialog3 setOnKeyBack(boolean ON_KEY_BACK) {
        this.ON_KEY_BACK = ON_KEY_BACK;
        return this;
    }


    /**
     * A volume key is consumed (true, not passed to super) only when ON_KEY_DOWN is set and a
     * listener exists. For back, the listener is notified but the event still goes to super, so
     * the default back handling of the dialog runs as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (ON_KEY_DOWN && dialogOnKeyDownListener != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
                return true;
            }
        }
        if (ON_KEY_BACK && dialogOnKeyBackListener != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogOnKeyBackListener.onCancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives volume up and down presses while the dialog is focused, once setOnKeyDown(true) is
     * also called.
     */
    public interface DialogOnKeyDownListener {

        void onKeyDownListener(int keyCode, KeyEvent event);
    }

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    /**
     * Notified on the back key when setOnKeyBack(true) is also called. It does not replace the
     * default back handling.
     */
    public interface DialogOnKeyBackListener {

        void onCancel();
    }

    public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {

        this.dialogOnKeyBackListener = dialogOnKeyBackListener;

    }
}
