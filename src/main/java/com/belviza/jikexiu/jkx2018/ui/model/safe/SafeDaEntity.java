/*
 * Mirrors a device insurance response: data carries brand, device and region ids, contact fields,
 * a title, the IMEI and a list of solutions, each with cycle, maximum amount, id, name and price,
 * under an int code, msg, stime and status.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

import java.util.List;

public class SafeDaEntity {



    /**
     * code : 200000000
     * data : {"brandId":1,"cityId":0,"deviceAttributeId":0,"address":"","deviceId":252939,"distId":0,"mobile":"","provinceId":0,"title":"华为 手机(FWS-AL00)","solutions":[{"cycle":90,"maxInsuranceAmount":6000,"id":2,"name":"设备意外损坏","price":10},{"cycle":90,"maxInsuranceAmount":6000,"id":1,"name":"屏幕维修","price":5}],"userName":"","IMEI":"0"}
     * msg :
     * stime : 1625737913925
     * status : 0
     */

    public int code;
    public DataBean data;
    public String msg;
    /**
     * Kept as text; a 13-digit value such as 1625737913925 exceeds the int range.
     */
    public String stime;
    public int status;

    public static class DataBean {
        /**
         * brandId : 1
         * cityId : 0
         * deviceAttributeId : 0
         * address :
         * deviceId : 252939
         * distId : 0
         * mobile :
         * provinceId : 0
         * title : 华为 手机(FWS-AL00)
         * solutions : [{"cycle":90,"maxInsuranceAmount":6000,"id":2,"name":"设备意外损坏","price":10},{"cycle":90,"maxInsuranceAmount":6000,"id":1,"name":"屏幕维修","price":5}]
         * userName :
         * IMEI : 0
         */

        public int brandId;
        public int cityId;
        public int deviceAttributeId;
        public String address;
        public int deviceId;
        public int distId;
        public String mobile;
        public int provinceId;
        public String title;
        public String userName;
        /**
         * Matches the upper-case JSON key IMEI exactly; Gson matches names case-sensitively, so
         * renaming it to imei would leave it null.
         */
        public String IMEI;
        public List<SolutionsBean> solutions;

        public static class SolutionsBean {
            /**
             * cycle : 90
             * maxInsuranceAmount : 6000
             * id : 2
             * name : 设备意外损坏
             * price : 10
             */

            public int cycle;
            /**
             * Declared float rather than int, so fractional amounts parse too; the sample's 6000
             * and 10 become 6000.0 and 10.0.
             */
            public float maxInsuranceAmount;
            public int id;
            public String name;
            public float price;
        }
    }
}
