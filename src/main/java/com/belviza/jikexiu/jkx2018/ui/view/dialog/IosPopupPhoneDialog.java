/*
 * IosPopupDialog subclass that adds nothing to the base behaviour. Each setter calls the base
 * version and returns this type, so calls chain, and setMessageType changes only the message
 * gravity.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;

/**
 * iOS-style alert used for phone and order prompts; the builder of IosPopupDialog with setters
 * returning this type.
 */
public class IosPopupPhoneDialog extends IosPopupDialog {

    public IosPopupPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public IosPopupPhoneDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IosPopupPhoneDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Left-aligns the message, for longer texts such as server error messages.
     */
    public IosPopupPhoneDialog setMessageType() {
        // START rather than LEFT, so the text follows the layout direction; it stays centred
        // vertically.
        setMessageGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return this;
    }

    @Override
    public IosPopupPhoneDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public IosPopupPhoneDialog setNegativeButton(String text, boolean isDismiss, View.OnClickListener listener) {
        // isDismiss is passed on unchanged; what it controls is decided by the base class.
        super.setNegativeButton(text, isDismiss, listener);
        return this;
    }

    @Override
    public IosPopupPhoneDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public IosPopupPhoneDialog setPositiveButton(String text, boolean isDismiss, View.OnClickListener listener) {
        super.setPositiveButton(text, isDismiss, listener);
        return this;
    }

    @Override
    public IosPopupPhoneDialog setDialogCancelable(boolean cancelable) {
        // Cancelable state is left to the base class; this override only narrows the return type.
        super.setDialogCancelable(cancelable);
        return this;
    }
}
