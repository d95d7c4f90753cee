/*
 * Callback that receives the MenuBean picked from a bottom menu grid.
 */
package com.belviza.jikexiu.jkx2018.tools2;

import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;

public interface OnItemCcListener {

    void click(MenuBean menuBean);
}
