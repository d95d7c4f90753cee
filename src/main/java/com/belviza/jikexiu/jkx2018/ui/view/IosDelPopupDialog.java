package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;

/**
 * iOS-style confirmation with two choices; the builder of IosPopupDialog.
 */
public class IosDelPopupDialog extends IosPopupDialog {

    public IosDelPopupDialog(Context context) {
        super(context);
    }
}
