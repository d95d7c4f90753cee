/*
 * Holds a list of accessories plus a canChooseOther text flag, "Y" in the sample. Each
 * AccessoriesBean describes one stock item with codes, device, cost and sale prices, a quantity, a
 * stock count and an update time, plus a local isSepj flag that starts false. Reference fields
 * stay null until assigned, so callers check accessories before iterating.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class SEntity {
    public List<AccessoriesBean> accessories;

    /**
     * accessories : [{"code":"00000005","color":"","costCheckFlag":"Y","costPrice":169,"deviceCode":"Huawei_Mate7","deviceName":"Huawei_Mate 7","id":23,"name":"Mate7电池","number":1,"salePrice":5,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"WM00102235","color":"","costCheckFlag":"Y","costPrice":169,"deviceCode":"Huawei_Mate7","deviceName":"Huawei_Mate 7","id":757,"name":"test","number":1,"salePrice":5,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"WM00102314","color":"","costCheckFlag":"Y","costPrice":10,"deviceCode":"other","deviceName":"其它类型","id":1536,"name":"test","number":1,"salePrice":0.01,"smId":"2","stockNum":1,"updateTime":1525935232067},{"code":"n430007","color":"","costCheckFlag":"Y","costPrice":26,"deviceCode":"Nexus_S","deviceName":"Nexus_S","id":543,"name":"扑尔敏","number":1,"salePrice":15,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"n520010","color":"","costCheckFlag":"Y","costPrice":126,"deviceCode":"Nexus4","deviceName":"Nexus 4","id":876,"name":"Nexus 4 声音","number":2,"salePrice":2,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"n530001","color":"","costCheckFlag":"Y","costPrice":169,"deviceCode":"Nexus5","deviceName":"Nexus 5","id":1019,"name":"五商品","number":3,"salePrice":10,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"312313","color":"","costCheckFlag":"Y","costPrice":333,"deviceCode":"Magic_5","deviceName":"Magic PRO","id":1047,"name":"test","number":2,"salePrice":222,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"12u120","color":"","costCheckFlag":"Y","costPrice":123,"deviceCode":"华为_Mate_8","deviceName":"华为 Mate 8","id":1048,"name":"华为Mate 8 电池","number":1,"salePrice":5,"smId":"2","stockNum":0,"updateTime":1510892047703},{"code":"123132","color":"","costCheckFlag":"Y","costPrice":22,"deviceCode":"华为_Honor7","deviceName":"华为 Honor 7","id":1103,"name":"test","number":1,"salePrice":100,"smId":"2","stockNum":1,"updateTime":1510892047703},{"code":"WM00102037","color":"黑","costCheckFlag":"Y","costPrice":119,"deviceCode":"IPHONE7","deviceName":"iPhone 7","id":1838,"name":"双头电源适配器5W","number":3,"salePrice":36,"smId":"2","stockNum":1,"updateTime":1521437606910},{"code":"n540002","color":"黑","costCheckFlag":"Y","costPrice":64,"deviceCode":"其它类型","deviceName":"其它类型","id":1897,"name":"test","number":1,"salePrice":11,"smId":"2","stockNum":0,"updateTime":1510892047703},{"code":"wm00102180","color":"BK","costCheckFlag":"Y","costPrice":140,"deviceCode":"Nexus_5X","deviceName":"Nexus 5X","id":1975,"name":"Nexus 5X 电池","number":1,"salePrice":100,"smId":"2","stockNum":1,"updateTime":1510892047703}]
     * canChooseOther : Y
     */

    public String canChooseOther;

    /**
     * Field types follow the sample: text for codes and flags, float for prices, int for counts
     * and long for the update time.
     */
    public static class AccessoriesBean {
        /**
         * code : 00000005
         * color :
         * costCheckFlag : Y
         * costPrice : 169.0
         * deviceCode : Huawei_Mate7
         * deviceName : Huawei_Mate 7
         * id : 23
         * name : Mate7电池
         * number : 1
         * salePrice : 5.0
         * smId : 2
         * stockNum : 1
         * updateTime : 1510892047703
         */

        public String code;
        /**
         * A String because sample codes such as "00000005" have leading zeros that a numeric type
         * would drop.
         */
        public String color;
        /**
         * Holds text such as "Y" rather than a boolean, so checks compare strings.
         */
        public String costCheckFlag;
        public float costPrice;
        /**
         * Sample device codes include non-ASCII text such as 华为_Mate_8, so matching on them must
         * not assume ASCII.
         */
        public String deviceCode;
        public String deviceName;
        public int id;
        /**
         * Not unique: several sample items share the name "test", so id is what tells entries
         * apart.
         */
        public String name;
        /**
         * Kept apart from stockNum and not checked against it; one sample item has number 3 with
         * stockNum 1.
         */
        public int number;
        /**
         * A float, which cannot hold 0.01 exactly, so totals built from sale prices can show small
         * rounding errors.
         */
        public float salePrice;

        /**
         * Text such as "2", not a number.
         */
        public String smId;
        public int stockNum;
        /**
         * A long because sample values such as 1510892047703 exceed the int maximum of 2147483647.
         */
        public long updateTime;

        /**
         * Local state that is not part of the sample response.
         */
        public boolean isSepj=false;//删除排查件的时候改为true选中
    }
}
