package com.belviza.jikexiu.jkx2018.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jikexiu.android.engineer.R;

/**
 * Dialog whose content is the given layout. Subclasses find their views in mRootView and place
 * the window through mWindow.
 */
public class PopupDialog extends Dialog {
    protected Context mContext;
    protected Window mWindow;
    protected View mRootView;

    public PopupDialog(Context context, int layoutRes, int themeRes) {
        super(context, themeRes);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(mRootView);
        mWindow = getWindow();
    }

    /**
     * With matchWidth the window spans the screen width; otherwise it wraps its content.
     */
    public PopupDialog(Context context, int layoutRes, boolean matchWidth) {
        this(context, layoutRes, R.style.FullScreenDialog);
        if (matchWidth) {
            setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setGravity(int gravity) {
        mWindow.setGravity(gravity);
    }

    public void setWindowWidth(int width) {
        mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
