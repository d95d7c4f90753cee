/*
 * Response model for service statistics. DataBean holds counts and rates for good and bad
 * appraisals, complaints, contact timeouts, monthly rates, the sign-in rate and the unit price,
 * all as strings. Two lists carry panels of title/value pairs, each with an optional rate title
 * and rate value. AppraiseRateListBean and PerformanceRateListBean declare the same four fields,
 * and in the sample the first entry of each list has empty rate fields.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

import java.util.List;

public class HomeServiceEntity {

    /**
     * data : {"appraiseBadNums":"11","appraiseBadRate":"22","appraiseGoodNums":"11","appraiseGoodRate":"11","appraiseRateList":[{"rateTitle":"","rateTitleValue":"","title":"八项平均分","titleValue":"5"},{"rateTitle":"标准达标","rateTitleValue":"22","title":"在保维修标准","titleValue":"11"},{"rateTitle":"上门准时率","rateTitleValue":"11","title":"上门时效","titleValue":"11"},{"rateTitle":"质量合格率","rateTitleValue":"11","title":"在保维修质量","titleValue":"11"}],"complaintNums":"11","complaintRate":"11","contactTimeoutRate":"11","month72HRate":"11","monthOntimeRate":"11","monthValidRate":"11","performanceRateList":[{"rateTitle":"","rateTitleValue":"","title":"八项平均分","titleValue":"1"},{"rateTitle":"数量","rateTitleValue":"2","title":"故障单","titleValue":"3"},{"rateTitle":"合格率","rateTitleValue":"4","title":"效能","titleValue":"5"},{"rateTitle":"平均","rateTitleValue":"6","title":"维修时长","titleValue":"7"},{"rateTitle":"数量","rateTitleValue":"8","title":"积压","titleValue":"9"}],"signinRate":"11","unitPrice":"11"}
     * code : 0
     * msg :
     * stime : 1530530512315
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        /**
         * appraiseBadNums : 11
         * appraiseBadRate : 22
         * appraiseGoodNums : 11
         * appraiseGoodRate : 11
         * appraiseRateList : [{"rateTitle":"","rateTitleValue":"","title":"八项平均分","titleValue":"5"},{"rateTitle":"标准达标","rateTitleValue":"22","title":"在保维修标准","titleValue":"11"},{"rateTitle":"上门准时率","rateTitleValue":"11","title":"上门时效","titleValue":"11"},{"rateTitle":"质量合格率","rateTitleValue":"11","title":"在保维修质量","titleValue":"11"}]
         * complaintNums : 11
         * complaintRate : 11
         * contactTimeoutRate : 11
         * month72HRate : 11
         * monthOntimeRate : 11
         * monthValidRate : 11
         * performanceRateList : [{"rateTitle":"","rateTitleValue":"","title":"八项平均分","titleValue":"1"},{"rateTitle":"数量","rateTitleValue":"2","title":"故障单","titleValue":"3"},{"rateTitle":"合格率","rateTitleValue":"4","title":"效能","titleValue":"5"},{"rateTitle":"平均","rateTitleValue":"6","title":"维修时长","titleValue":"7"},{"rateTitle":"数量","rateTitleValue":"8","title":"积压","titleValue":"9"}]
         * signinRate : 11
         * unitPrice : 11
         */

        public String appraiseBadNums;
        public String appraiseBadRate;
        public String appraiseGoodNums;
        public String appraiseGoodRate;
        public String complaintNums;
        public String complaintRate;
        public String contactTimeoutRate;
        public String month72HRate;
        public String monthOntimeRate;
        public String monthValidRate;
        public String signinRate;
        public String unitPrice;
        /**
         * The sample has four entries; the first leaves rateTitle and rateTitleValue empty.
         */
        public List<AppraiseRateListBean> appraiseRateList;
        /**
         * The sample has five entries, again with empty rate fields in the first.
         */
        public List<PerformanceRateListBean> performanceRateList;

        /**
         * Has the same field layout as PerformanceRateListBean and HomeEntity.ServiceData but is a
         * distinct type, so instances cannot be swapped between them without copying field by
         * field.
         */
        public static class AppraiseRateListBean {
            /**
             * rateTitle :
             * rateTitleValue :
             * title : 八项平均分
             * titleValue : 5
             */

            public String rateTitle;
            public String rateTitleValue;
            public String title;
            public String titleValue;
        }

        /**
         * Declared separately from AppraiseRateListBean, though the fields match one for one.
         */
        public static class PerformanceRateListBean {
            /**
             * rateTitle :
             * rateTitleValue :
             * title : 八项平均分
             * titleValue : 1
             */

            public String rateTitle;
            public String rateTitleValue;
            public String title;
            public String titleValue;
        }
    }
}
