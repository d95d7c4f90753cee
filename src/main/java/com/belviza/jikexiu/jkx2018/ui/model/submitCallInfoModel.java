package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * Reply of the call record upload. code is text ("0" on success); data.id is the stored record
 * and hasContact tells whether the order already had a contact record.
 */
public class submitCallInfoModel {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private boolean hasContact;

        public int getId() {
            return id;
        }

        public boolean isHasContact() {
            return hasContact;
        }
    }
}
