/*
 * Carries one MenuBean reference, stored as given by the constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;

public class MenuEvent {
    public MenuEvent(MenuBean menuBean)
    {
        this.menuBean = menuBean;
    }
    public MenuBean menuBean;
}
