/*
 * Mirrors a repair-price response: data.soluList holds groups, each with a parent name and its
 * malfunctions, and each malfunction carries prices, repair level, warranty period, status and an
 * optional promotion. The nesting follows the JSON shape, so field names must stay equal to the
 * JSON keys for the values to be filled.
 */
package com.belviza.jikexiu.jkx2018.ui.model.price;

import java.util.List;

public class OffEntity {


    /**
     * code : 200000000
     * data : {"soluList":[{"malfunctions":[{"allowChangePrice":200,"frontAllowPick":0,"groupId":409,"id":3,"malfunctionFid":2,"malfunctionId":408009,"malfunctionName":"现场维修/拆机","malfunctionTypeId":1,"method":"","officialPrice":1000,"period":"","price":800,"repairLevel":2,"solutionId":18,"status":10,"warrantyPeriod":180}],"parentMalfunctionName":"现场维修/拆机"},{"malfunctions":[{"allowChangePrice":7000,"frontAllowPick":0,"groupId":409,"id":4,"malfunctionFid":1,"malfunctionId":127,"malfunctionName":"主板维修","malfunctionTypeId":1,"method":"","officialPrice":69800,"period":"","price":60800,"repairLevel":5,"solutionId":5,"status":10,"warrantyPeriod":365}],"parentMalfunctionName":"维修"}]}
     * msg : 成功
     * stime : 1625877602188
     */

    public String code;
    public DataBean data;
    public String msg;
    /**
     * Text form of a 13-digit value such as 1625877602188, which is beyond the int range.
     */
    public String stime;

    public static class DataBean {
        public List<SoluListBean> soluList;

        public static class SoluListBean {
            /**
             * Client-side flag with no matching key in the sample; it starts false on each parsed
             * group.
             */
            public boolean isOpen=false;
            /**
             * malfunctions : [{"allowChangePrice":200,"frontAllowPick":0,"groupId":409,"id":3,"malfunctionFid":2,"malfunctionId":408009,"malfunctionName":"现场维修/拆机","malfunctionTypeId":1,"method":"","officialPrice":1000,"period":"","price":800,"repairLevel":2,"solutionId":18,"status":10,"warrantyPeriod":180}]
             * parentMalfunctionName : 现场维修/拆机
             */

            public String parentMalfunctionName;
            public List<MalfunctionsBean> malfunctions;

            public static class MalfunctionsBean {
                /**
                 * allowChangePrice : 200
                 * frontAllowPick : 0
                 * groupId : 409
                 * id : 3
                 * malfunctionFid : 2
                 * malfunctionId : 408009
                 * malfunctionName : 现场维修/拆机
                 * malfunctionTypeId : 1
                 * method :
                 * officialPrice : 1000
                 * period :
                 * price : 800
                 * repairLevel : 2
                 * solutionId : 18
                 * status : 10
                 * warrantyPeriod : 180
                 */

                public float allowChangePrice;
                public int frontAllowPick;
                public int groupId;
                public int id;
                public int malfunctionFid;
                public int malfunctionId;
                public String malfunctionName;
                public int malfunctionTypeId;
                /**
                 * An empty string in the sample, as is period.
                 */
                public String method;
                public float officialPrice;
                public String period;
                public float price;
                public int repairLevel;
                public int solutionId;
                public int status;
                public int warrantyPeriod;


                /**
                 * Absent from the sample, so it stays null when the key is missing; check it
                 * before reading its fields.
                 */
                public SmPromotionInfoDTOBean smPromotionInfoDTO;
                public static class SmPromotionInfoDTOBean {
                    public String privateName;
                    public String promotionTag;

                    /**
                     * Both times are long, so 13-digit values such as the response's stime fit.
                     */
                    public long beginTime;
                    public long endTime;
                    public float promotionPrice;
                    public int num;
                    public int promotionId;
                    public int smId;

                }
            }
        }
    }
}
