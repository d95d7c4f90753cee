package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * A price type choice; check marks the chosen one.
 */
public class ChangePhoneTypelBean {

    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }
}
