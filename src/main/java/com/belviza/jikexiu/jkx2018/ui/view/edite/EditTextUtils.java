/*
 * Static helpers that read an EditText's text, raw or with every space removed, and regroup a card
 * number into blocks of four characters.
 */
package com.belviza.jikexiu.jkx2018.ui.view.edite;

import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtils {

    public static String getTextTrim(EditText e) {
        return e.getText().toString().replaceAll(" ", "");
    }

    public static String getText(EditText e) {
        return e.getText().toString();
    }

    /**
     * 银行卡加空格
     */
    public static String addSpaceByCredit(String value) {
        if (TextUtils.isEmpty(value)) return "";
        String newValue = value.replaceAll(" ", "");
        if (TextUtils.isEmpty(newValue)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Rebuilds from the space-free string, for example "123456789" becomes "1234 5678 9"; the
        // length check keeps a space off the end of a full final block.
        for (int i = 1; i <= newValue.length(); i++) {
            if (i % 4 == 0 && i != newValue.length()) {
                sb.append(newValue.charAt(i - 1) + " ");
            } else {
                sb.append(newValue.charAt(i - 1));
            }
        }
        return sb.toString();
    }

}
