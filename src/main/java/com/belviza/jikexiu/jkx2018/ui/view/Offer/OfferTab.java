/*
 * Plain holder for a tab's title and type id, both public and mutable.
 */
package com.belviza.jikexiu.jkx2018.ui.view.Offer;

/**
 * Describe: offer tab实体类
 */

public class OfferTab {

    public String title;
    public String typeId;

    public OfferTab() {
    }

    public OfferTab(String title, String typeId) {
        this.title = title;
        this.typeId = typeId;
    }
}
