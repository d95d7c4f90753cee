/*
 * Response model whose data.list is a single DataX object, not a list, holding three float totals.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

public class GeekHomeShoplEntity {

    /**
     * data : {"list":{"amountMoney":1.1,"assuranceService":1.1,"totalSales":1}}
     * code : 0
     * msg :
     * stime : 1528356489193
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        /**
         * list : {"amountMoney":1.1,"assuranceService":1.1,"totalSales":1}
         */

        public DataX list;


        public static class DataX {
            /**
             * amountMoney : 1.1
             * assuranceService : 1.1
             * totalSales : 1
             */
            public float amountMoney;
            public float assuranceService;
            /**
             * Declared float like the other two totals, so a whole-number value such as 1 reads
             * back as 1.0.
             */
            public float totalSales;

        }
    }
}
