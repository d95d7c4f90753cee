/*
 * Chains text pieces into one SpannableStringBuilder. Each piece is held as pending text together
 * with its pending color. It is written out only when the next piece is appended or when create()
 * runs, so a color set in between applies to that pending piece alone.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from pieces: getBuilder(first).setForegroundColor(c).append(next)...create(). A
 * setting applies to the piece given last.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private String mText;
        /**
         * null means no color for the pending piece; the boxed type keeps "unset" apart from every
         * int color value.
         */
        private Integer mForegroundColor;

        private Builder(String text) {
            mText = text;
        }

        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            return this;
        }

        public Builder append(String text) {
            flush();
            mText = text;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return mBuilder;
        }

        /**
         * start is taken before the append, so the span covers only this piece.
         * getBuilder("a").setForegroundColor(c).append("bc").create() colors range 0..1 ("a") and
         * leaves "bc" at 1..3 plain. Clearing both fields stops a color from carrying over to the
         * next piece.
         */
        private void flush() {
            if (mText == null) {
                return;
            }
            int start = mBuilder.length();
            mBuilder.append(mText);
            if (mForegroundColor != null) {
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, mBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mText = null;
            mForegroundColor = null;
        }
    }
}
