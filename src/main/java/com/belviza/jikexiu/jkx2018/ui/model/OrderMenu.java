/*
 * Holds two separate lists of MenuBean entries, main_menus and more_menus, each null until
 * assigned.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class OrderMenu {
    public List<MenuBean> main_menus;
    public List<MenuBean> more_menus;
}
