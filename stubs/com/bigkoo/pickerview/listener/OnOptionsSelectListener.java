// Replaces PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView, not served): receives the confirmed option indexes.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each level (0 for a level that is not used); v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
