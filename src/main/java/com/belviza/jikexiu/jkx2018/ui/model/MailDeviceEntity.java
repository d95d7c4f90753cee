package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.HashMap;

/**
 * A row of the return-device form. It has the shape of the receipt form's row, so it reuses
 * ConfirmReceiptEntity (item type, span size and the params map).
 */
public class MailDeviceEntity extends ConfirmReceiptEntity {

    public MailDeviceEntity(int itemType, int spanSize, HashMap<String, Object> params) {
        super(itemType, spanSize, params);
    }
}
