/*
 * Lets the adapter report which positions start selected when reloadData rebuilds the tags.
 */
package com.belviza.jikexiu.jkx2018.tools.Helper;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
