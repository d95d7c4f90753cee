/*
 * Holds the same amounts as ThirtyEntity's data block but as Integer, which stays null when unset;
 * in the sample paymentPrice 9 is orderPriceTotal 10 minus discountPrice 1.
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

//公共类
public class ThirtyOrederDetailEntity {

    /**
     * orderPriceTotal : 10
     * discountPrice : 1
     * paymentPrice : 9
     * origin : 0
     * thirtyOrderId : 1173486174037815303
     */

    public Integer orderPriceTotal;
    public Integer discountPrice;
    public Integer paymentPrice;
    public Integer origin;
    public String thirtyOrderId;
}
