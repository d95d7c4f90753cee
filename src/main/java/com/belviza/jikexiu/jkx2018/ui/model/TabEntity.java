package com.belviza.jikexiu.jkx2018.ui.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of the sale-record tab layout, and an action button of the to-do detail page (id is its
 * drawable, isCheck whether the action is enabled).
 */
public class TabEntity implements CustomTabEntity {

    public String title;
    public int id;
    public boolean isCheck;
    private int selectedIcon;
    private int unselectedIcon;

    public TabEntity() {
    }

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
