package com.belviza.jikexiu.jkx2018.ui.view.edite;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Input that groups what is typed in blocks of four with spaces (EditTextUtils.addSpaceByCredit);
 * read the value with the spaces removed.
 */
public class SpaceEditText extends AppCompatEditText {

    public SpaceEditText(Context context) {
        this(context, null);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String spaced = EditTextUtils.addSpaceByCredit(s.toString());
                if (!spaced.equals(s.toString())) {
                    // Replacing the text runs this watcher again; then the text is already spaced.
                    s.replace(0, s.length(), spaced);
                    setSelection(length());
                }
            }
        });
    }
}
