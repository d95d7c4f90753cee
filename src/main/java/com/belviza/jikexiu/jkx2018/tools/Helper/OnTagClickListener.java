/*
 * Callback taking the layout, the clicked view and its position.
 */
package com.belviza.jikexiu.jkx2018.tools.Helper;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
