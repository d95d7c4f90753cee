/*
 * iOS-style popup whose centre view is an EditText. Overridden setters return this type so calls
 * chain, and setPositiveButton2 wraps the base positive button to read the field when it is
 * tapped.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;

/**
 * iOS-style dialog with an input field; the positive button hands the typed text to its listener.
 */
public class IosEtDialog extends IosPopupDialog {
    private EditText mEditText;

    public IosEtDialog(Context context) {
        super(context);
        mEditText = new EditText(context);
        setCenterView(mEditText);
    }

    @Override
    public IosEtDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * The message is shown as the input's hint.
     */
    @Override
    public IosEtDialog setMessage(String message) {
        super.setMessage(message);
        mEditText.setHint(message);
        return this;
    }

    @Override
    public IosEtDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Whether the tap also closes the dialog is up to the base class's setPositiveButton.
     */
    public IosEtDialog setPositiveButton2(String text, final OnValueListener listener) {
        super.setPositiveButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read when the button is tapped and trimmed, so "  abc " is
                    // delivered as "abc" and blank input as an empty string. Without a listener,
                    // nothing is delivered.
                    listener.onValue(mEditText.getText().toString().trim());
                }
            }
        });
        return this;
    }

    public interface OnValueListener {
        void onValue(String value);
    }
}
