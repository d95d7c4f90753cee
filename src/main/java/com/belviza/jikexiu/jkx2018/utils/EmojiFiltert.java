package com.belviza.jikexiu.jkx2018.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops typed or pasted text that holds an emoji.
 */
public class EmojiFiltert implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // StringUtils.noContainsEmoji returns true when the text does contain an emoji.
        if (StringUtils.noContainsEmoji(source.subSequence(start, end).toString())) {
            return "";
        }
        return null;
    }
}
