/*
 * Builds a centred, full-width alert dialog. Chainable setters configure its title, message,
 * custom top and centre views, cancel and confirm buttons, a large image panel, and error, alarm,
 * next and no-data areas before it is shown. The constructor inflates the layout through the
 * PopupDialog superclass, and initView hides the main sections. Each setter either updates a view
 * at once or only raises a flag. show() then runs setLayout, which turns those flags into final
 * visibility and padding, so the flag-based setters must be called before show(). Key handling can
 * pass volume keys and the back key to optional listeners when switched on.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

/**
 * Every setter returns this so calls can be chained. The mIsShow* flags are the state the setters
 * share with setLayout.
 */
public class IosImagePopupDialog2 extends PopupDialog {

    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private ViewGroup mVgTopGroup;

    private ImageView mBigImage;
    private ImageView mBigImageClose;
    private ViewGroup mVgCenterGroup;
    private Activity mActivity;
    /**
     * These flags are set to true only by the setters and read only in setLayout. Nothing here
     * sets them back to false, so once raised they stay raised for the life of the dialog.
     */
    private boolean mIsShowTitle;
    private boolean mIsShowMessage;
    private boolean mIsShowTopGroup;
    private boolean mIsShowCenterGroup;
    private boolean mIsShowCancel;
    private boolean mIsShowConfirm;
    private View mIvDivisionHor;
    private View mIvDivisionHor2;
    private LinearLayout mLlError;
    private LinearLayout mLlAlarm;
    private FrameLayout mFragmentImage;
    private TextView mTvError;
    private TextView mTvAlarm;
    private TextView mTvNext;
    /**
     * Opt-in switches for onKeyDown. A key is passed to its listener only when the matching flag
     * is true and a listener is set.
     */
    private boolean ON_KEY_DOWN = false;
    private boolean ON_KEY_BACK = false;
    private DialogOnKeyDownListener dialogOnKeyDownListener;
    private DialogOnKeyBackListener dialogOnKeyBackListener;
    private RelativeLayout mReNoData;
    private TextView mTvNoData;
    private RelativeLayout mRelClose;

    /**
     * initView casts the context to Activity, so a non-Activity context throws ClassCastException
     * during construction.
     */
    public IosImagePopupDialog2(Context context) {
        super(context, R.layout.ios_popup_dialog_image_alertdialog2, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mDialog = this;
        // mActivity is later used for string, inflater and dimension lookups. Several setters
        // return early when it is null.
        mActivity = (Activity) mContext;
        // Centres the window and makes it span the screen width, while its height wraps the
        // content.
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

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
        // Start with the title, message, top and centre groups, both buttons, the image panel and
        // both dividers hidden, so that only what the setters configure gets revealed. The error,
        // alarm, next and no-data views keep the visibility the layout gives them.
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

    /**
     * 获取Message
     *
     * @return mTvMessage
     */
    public TextView getTvMessage() {
        return mTvMessage;
    }

    /**
     * 获取确定按钮 自定义显示隐藏
     *
     * @return 获取View
     */
    public TextView getPositiveButton() {
        return mBtnConfirm;
    }

    /**
     * 设置顶部布局背景
     *
     * @param drawable 顶部布局背景图
     */
    public void setTitleBackground(Drawable drawable) {
        // The drawable goes on the title text itself. The top group's layout params are then
        // replaced with wrap-content width and height and zero margins, dropping the size and
        // margins the layout declared.
        mTvTitle.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        mVgTopGroup.setLayoutParams(layoutParams);//外围Layout 布局参数
    }


    public IosImagePopupDialog2 setError(String errorStr) {
        // Returns without change when the layout has no error_ll view.
        if (mLlError == null) {
            return this;
        }
        // Hiding the row first means a later call with a blank string hides an error that an
        // earlier call showed. What counts as blank is whatever StringUtils.isBlank decides.
        mLlError.setVisibility(View.GONE);
        if (StringUtils.isBlank(errorStr)) {
            return this;
        }
        mLlError.setVisibility(View.VISIBLE);
        mTvError.setText(errorStr);
        return this;
    }

    /**
     * Same hide-then-show pattern as setError, applied to the alarm row.
     */
    public IosImagePopupDialog2 setAlarm(String alarmStr) {
        if (mLlAlarm == null) {
            return this;
        }
        mLlAlarm.setVisibility(View.GONE);
        if (StringUtils.isBlank(alarmStr)) {
            return this;
        }
        mLlAlarm.setVisibility(View.VISIBLE);
        mTvAlarm.setText(alarmStr);
        return this;
    }

    public IosImagePopupDialog2 setNoClose(final View.OnClickListener listener) {
        // The caller's listener runs first, then the dialog is dismissed, even when the listener
        // is null. The close area's visibility is not changed here.
        mRelClose.setOnClickListener(new View.OnClickListener() {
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

    public IosImagePopupDialog2 setNoData(final View.OnClickListener listener) {
        if (mReNoData == null) {
            return this;
        }
        // The no-data panel is hidden again only by the String overload of setBigView. mTvNoData
        // is the same view setRefush uses, so whichever of the two is called last owns the click.
        // The click never dismisses the dialog.
        mReNoData.setVisibility(View.VISIBLE);
        mTvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return this;
    }

    /**
     * Lets the caller re-enable the next button after setNext's click handler has disabled it.
     */
    public IosImagePopupDialog2 setNextEnable(boolean isEable) {
        if (mTvNext == null) {
            return this;
        }
        mTvNext.setEnabled(isEable);
        return this;
    }

    public IosImagePopupDialog2 setNext(final View.OnClickListener listener) {
        if (mTvNext == null) {
            return this;
        }
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                // Disabling after forwarding the click stops further taps from reaching the
                // listener until setNextEnable(true) is called. The dialog stays open.
                mTvNext.setEnabled(false);
            }
        });
        return this;
    }

    public IosImagePopupDialog2 setRefush(final View.OnClickListener listener) {
        if (mTvNoData == null) {
            return this;
        }
        // Only attaches the click handler; unlike setNoData, it leaves the no-data panel's
        // visibility alone.
        mTvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setTitle(String title) {
        // The flag is raised before the empty check. An empty or null title therefore still counts
        // as shown, which suppresses the default title in setLayout and keeps whatever text the
        // title view already holds.
        mIsShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            return this;
        }

        mTvTitle.setText(title);
        return this;
    }

    /**
     * 设置提示消息
     *
     * @param message 提示消息
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setMessage(String message) {
        // As with setTitle, an empty message still counts as shown. It suppresses the default
        // title and makes the centre group visible with the message view's existing text.
        mIsShowMessage = true;
        if (TextUtils.isEmpty(message)) {
            return this;
        }

        mTvMessage.setText(message);
        return this;
    }

    /**
     * 设置提示消息
     *
     * @param resId 提示消息id
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setMessage(@StringRes int resId) {
        // Resolves the string through mActivity, so this overload needs a non-null Activity
        // context. toString drops any styling spans from the resource text.
        return setMessage(mActivity.getText(resId).toString());
    }

    /**
     * 设置显示的Gravity
     *
     * @param gravity Gravity
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setMessageGravity(int gravity) {
        // Takes effect at once and affects only the plain message text, not a custom centre view.
        mTvMessage.setGravity(gravity);
        return this;
    }

    /**
     * 设置顶部View
     *
     * @param contentView View
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setTopView(View contentView) {
        // A null view is ignored and the flag stays down. Views are appended, so repeated calls
        // stack several children in the top group. Once any view is added, setLayout hides the
        // title text in their favour.
        if (contentView == null) {
            return this;
        }

        mVgTopGroup.addView(contentView);
        mIsShowTopGroup = true;
        return this;
    }

    /**
     * 设置顶部View
     *
     * @param contentViewResId Layout资源id
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setTopView(@LayoutRes int contentViewResId) {
        if (mActivity == null) {
            return this;
        }

        // Uses the Activity's inflater. With a null Activity, nothing is inflated.
        return setTopView(mActivity.getLayoutInflater(), contentViewResId);
    }

    /**
     * 设置顶部View
     *
     * @param inflater         LayoutInflater
     * @param contentViewResId Layout资源id
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setTopView(LayoutInflater inflater, @LayoutRes int contentViewResId) {
        if (inflater == null) {
            return this;
        }

        // Inflating with the group as parent but attachToRoot false gives the view layout params
        // built from its layout attributes. The cast below holds only when the top group produces
        // FrameLayout.LayoutParams, otherwise it throws ClassCastException. Forcing CENTER gravity
        // then overrides any gravity the inflated layout declared.
        View contentView = inflater.inflate(contentViewResId, mVgTopGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgTopGroup.addView(contentView, layoutParams);
        mIsShowTopGroup = true;
        return this;
    }

    /**
     * 设置大图
     *
     * @param resId 图片资源id
     * @param listener    关闭事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setBigView(int resId, View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        // Shows the image panel and loads the drawable synchronously from resources. Unlike the
        // URL overload, this leaves the no-data panel as it is.
        mFragmentImage.setVisibility(View.VISIBLE);
        mBigImage.setImageDrawable(mContext.getResources().getDrawable(resId));

        // The close icon runs the listener and then dismisses in every case. Each overload
        // replaces the handler set by any earlier call.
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
     * 设置大图
     *
     * @param url      图片地址
     * @param listener 关闭事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setBigView(String url, View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }
        // Hiding the no-data panel before the request undoes an earlier setNoData call.
        mReNoData.setVisibility(View.GONE);
        mFragmentImage.setVisibility(View.VISIBLE);
        // Glide loads asynchronously into the image view. The catch covers only exceptions thrown
        // while starting the request, not load failures reported later.
        try {
            Glide.with(mContext).load(url).into(mBigImage);
        } catch (Exception e) {
            e.printStackTrace();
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
     * 设置大图
     *
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setBigView(Bitmap bitmap, View.OnClickListener listener) {
        if (mActivity == null) {
            return this;
        }

        mFragmentImage.setVisibility(View.VISIBLE);
        // A null bitmap still reveals the panel and wires the close icon, but leaves the image the
        // view already shows.
        if (bitmap != null) {
            try {
                mBigImage.setImageBitmap(bitmap);
            } catch (Exception e) {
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
     * 设置要显示View
     *
     * @param contentView View
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setCenterView(View contentView) {
        // Mirrors setTopView for the centre group: null is ignored, views stack, and any added
        // view makes setLayout hide the plain message text.
        if (contentView == null) {
            return this;
        }

        mVgCenterGroup.addView(contentView);
        mIsShowCenterGroup = true;
        return this;
    }

    /**
     * 设置要显示Layout Id
     *
     * @param contentViewResId Layout资源id
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setCenterView(@LayoutRes int contentViewResId) {
        if (mActivity == null) {
            return this;
        }

        return setCenterView(mActivity.getLayoutInflater(), contentViewResId);
    }

    /**
     * 设置要显示Layout Id
     *
     * @param inflater         LayoutInflater
     * @param contentViewResId Layout资源id
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setCenterView(LayoutInflater inflater, @LayoutRes int contentViewResId) {
        if (inflater == null) {
            return this;
        }

        // Same FrameLayout.LayoutParams cast and forced centre gravity as the top-view inflation,
        // here against the centre group.
        View contentView = inflater.inflate(contentViewResId, mVgCenterGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgCenterGroup.addView(contentView, layoutParams);
        mIsShowCenterGroup = true;
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param titleResId 标题id
     * @param listener   事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setNegativeButton(@StringRes int titleResId, View.OnClickListener listener) {
        // The resource and two-argument forms always dismiss after the click. Use the
        // three-argument form to keep the dialog open.
        return setNegativeButton(mActivity.getText(titleResId).toString(), true, listener);
    }

    /**
     * 设置取消按钮
     *
     * @param title    标题
     * @param listener 事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setNegativeButton(String title, View.OnClickListener listener) {
        return setNegativeButton(title, true, listener);
    }

    /**
     * 设置取消按钮
     *
     * @param title     标题
     * @param isDismiss 点击后是否关闭
     * @param listener  事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setNegativeButton(String title, final boolean isDismiss, final View.OnClickListener listener) {
        // Raising this flag is what makes setLayout show the cancel button and the divider;
        // setting the text and handler alone does not. A second call replaces the earlier click
        // handler.
        mIsShowCancel = true;

        mBtnCancel.setText(title);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before dismiss, so it runs while the dialog is still
                // showing.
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

    /**
     * 设置确定按钮
     *
     * @param titleResId 标题id
     * @param listener   事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setPositiveButton(@StringRes int titleResId, View.OnClickListener listener) {
        return setPositiveButton(mActivity.getText(titleResId).toString(), true, listener);
    }

    /**
     * 设置确定按钮
     *
     * @param title    标题
     * @param listener 事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setPositiveButton(String title, View.OnClickListener listener) {
        return setPositiveButton(title, true, listener);
    }

    public IosImagePopupDialog2 hidePositiveButton() {
        // INVISIBLE keeps the button's space. mIsShowConfirm is not cleared, so if a positive
        // button was set and this runs before show(), setLayout makes the button VISIBLE again.
        // Called after show(), it stays hidden.
        mBtnConfirm.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param title     标题
     * @param isDismiss 点击后是否关闭
     * @param listener  事件
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setPositiveButton(String title, final boolean isDismiss, final View.OnClickListener listener) {
        // Same flag rule as the cancel button: without this flag, setLayout leaves the confirm
        // button hidden.
        mIsShowConfirm = true;

        mBtnConfirm.setText(title);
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

    /**
     * 设置点击返回键是否可取消
     *
     * @param cancelable 设置点击返回键是否可取消
     * @return IosImagePopupDialog2
     */
    public IosImagePopupDialog2 setDialogCancelable(boolean cancelable) {
        // Wraps Dialog.setCancelable so it can be chained. It decides whether the back key cancels
        // the dialog.
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void show() {
        // setLayout must run before super.show so the final visibility is in place when the window
        // appears. It runs on every show, so setters called between two shows take effect on the
        // next one.
        setLayout();
        super.show();
    }

    /**
     * 重设Layout
     */
    private void setLayout() {
        // Steps run in a fixed order, and later steps override earlier ones. With neither title
        // nor message set, the title view gets a fixed default text and is made visible. The top
        // group itself becomes visible only in the title or top-view steps below. Example:
        // setTitle plus setTopView first shows the group and the title text, then hides the title
        // text, leaving only the custom view.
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

        // With no buttons at all, bottom padding goes on whichever section ends the dialog. That
        // is the centre group when a message or centre view is present, otherwise the top group.
        if (!mIsShowCancel && !mIsShowConfirm) {
            if (!mIsShowMessage && !mIsShowCenterGroup) {
                mVgTopGroup.setPadding(0,
                        0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                mVgCenterGroup.setPadding(0,
                        0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }

        // At most one of these three branches matches. With no button configured, both buttons and
        // the divider keep the visibility they had before show().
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
     * Swaps the divider for mIvDivisionHor2. Called before show(), mIvDivisionHor comes back when any
     * button is set, because setLayout makes it visible again.
     */
    public IosImagePopupDialog2 showSecondDivider() {
        // setLayout never touches mIvDivisionHor2, so this visibility lasts through show().
        mIvDivisionHor2.setVisibility(View.VISIBLE);
        mIvDivisionHor.setVisibility(View.GONE);
        return this;
    }


    public IosImagePopupDialog2 setOnKeyDown(boolean isOkey) {
        // Only switches routing on. A listener must also be set through
        // setDialogOnKeyDownListener, or volume keys fall through to default handling.
        this.ON_KEY_DOWN = isOkey;
        return this;
    }

    public IosImagePopupDialog2 setOnKeyBack(boolean isOkey) {
        this.ON_KEY_BACK = isOkey;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // When routing is on and a listener is set, volume up and down are consumed by returning
        // true, so the default handling in super.onKeyDown is skipped. Other keys continue below.
        if (ON_KEY_DOWN) {
            if (dialogOnKeyDownListener != null) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
                    return true;
                }
            }
        }

        // The back key is only observed. onCancel is called, but the event still reaches
        // super.onKeyDown, so the dialog's usual back behaviour, governed by setDialogCancelable,
        // still applies. onCancel fires even when the dialog is not cancelable.
        if (ON_KEY_BACK) {
            if (dialogOnKeyBackListener != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogOnKeyBackListener.onCancel();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        // Passing null stops volume-key routing even while the flag is on.
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }


    public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {
        // Passing null stops back-key notification even while the flag is on.
        this.dialogOnKeyBackListener = dialogOnKeyBackListener;
    }

    /**
     * Receives the raw volume key code and event on each key-down, including the repeats sent
     * while a key is held.
     */
    public interface DialogOnKeyDownListener {
        void onKeyDownListener(int keyCode, KeyEvent event);

    }

    /**
     * Called from onKeyDown on each back key-down, before the dialog's own handling of that key.
     */
    public interface DialogOnKeyBackListener {
        void onCancel();

    }
}
