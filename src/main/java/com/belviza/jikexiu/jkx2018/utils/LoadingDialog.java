package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * One app-wide spinner: show(activity) opens it over that activity, close() removes it (and does
 * nothing when none is shown).
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private KProgressHUD mHud;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        close();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mHud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).show();
    }

    public void close() {
        if (mHud != null) {
            if (mHud.isShowing()) {
                mHud.dismiss();
            }
            mHud = null;
        }
    }
}
