/*
 * Callback that the bottom menu uses to report an Item.
 */
package com.belviza.jikexiu.jkx2018.tools.BottomDialog;

public interface OnItemClickListener {
    void click(Item item);
}
