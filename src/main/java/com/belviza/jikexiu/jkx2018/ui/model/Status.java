package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * A contact-result option of the contact result page, with its selection state and the
 * service-time update flag that goes with it.
 */
public class Status {

    private String text;
    private boolean selected;
    private String updateServiceTim;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUpdateServiceTim() {
        return updateServiceTim;
    }

    public void setUpdateServiceTim(String updateServiceTim) {
        this.updateServiceTim = updateServiceTim;
    }
}
