/*
 * Wraps a single receipt record holding a count, a price and a receipt code, mirroring the sample
 * payload in its comment.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class StockEntity {

    /**
     * receiptInfo : {"count":95,"price":66,"receiptCode":"7118131000000005100"}
     */

    public ReceiptInfoBean receiptInfo;

    public static class ReceiptInfoBean {
        /**
         * count : 95
         * price : 66
         * receiptCode : 7118131000000005100
         */

        public int count;
        public float price;
        public String receiptCode;
    }
}
