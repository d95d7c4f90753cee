package com.belviza.jikexiu.jkx2018.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops typed or pasted text that holds an emoji.
 */
public class EmojiFiltert implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (StringUtils.containsEmoji(source.subSequence(start, end).toString())) {
            return "";
        }
        return null;
    }
}
