/*
 * One row of a multi-type insurance list: getItemType returns itemTYpe to pick the row kind, and
 * the row carries payment timing and status, title, hint and value text, an optional service,
 * name/value rows and upload rules. CommonEntity is a nested row type whose kind comes from its
 * constructor's viewType, so both levels can feed a multi-type adapter.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

//公共类
public class SafeEntity implements MultiItemEntity {

    public long lastPayTime;//剩余支付时间
    public int payStatus;//支付状态
    public int itemTYpe;
    /**
     * Starts at 0L; nothing in this class updates it.
     */
    public long times = 0l;//真时间
    public String title;
    public String hint;
    public String value;
    public int orderStatus;//支付状态,0 未支付的费用
    public ServiceEntity service;

    public List<CommonEntity> commonList;

    @Override
    public int getItemType() {
        return itemTYpe;
    }

    /**
     * The only setter; every other field is public and assigned directly.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public static class CommonEntity implements MultiItemEntity {
        public String name;
        public String val;
        public int viewType;

        /**
         * viewType becomes the item type, so the same name/value pair can be shown with different
         * row layouts.
         */
        public CommonEntity(String name, String val, int viewType) {
            this.name = name;
            this.val = val;
            this.viewType = viewType;
        }

        @Override
        public int getItemType() {
            return viewType;
        }
    }

    public List<RulesBean> rules;//子类目

    public static class ServiceEntity {
        /**
         * id : 12
         * name : 屏幕换修
         * cycle : 90
         * maxInsuranceAmount : 6000
         * price : 10
         * policyHeadImg : group1/M00/11/C9/CkQxBF5k4TWATIRiAAA5bAh6kJk01.jpg
         * dtEffect : 1625843254890
         * dtOverdue : 1625845854890
         * <p>
         * secInsurance : 1-40
         */

        public Number id;
        public String name;
        public int cycle;
        public float maxInsuranceAmount;
        public float price;
        public String policyHeadImg;
        public long dtEffect;
        public long dtOverdue;
        /**
         * No such key in the sample JSON; a client flag that starts false.
         */
        public boolean isCheck;
    }

    public static class RulesBean {
        /**
         * id : 3
         * title : 购机发票凭证（实物不能模糊缺角拍摄）
         * ruleDesc : 1.请提供有效的实物凭证，论坛截图不视为有效凭证
         * 2.发票凭证需包含保单设定的硬件型号及对应的IMEI号码
         * 3.第三方售卖设备的，仅接受的情形如右下角例图，否则需提供有效的实物凭证才可受理
         * min : 1
         * status : 1
         * templateId : 1
         * createTime : 1622531426000
         * operator : 1
         * operatorName : admin
         * thirtyName : -
         * exampleattrs : [{"title":"示例信息","max":1,"min":1,"exampleAttr":"...","type":"1"}]
         */

        public int id;
        public String title;
        public String ruleDesc;
        public int min;
        public int status;
        public int templateId;
        public long createTime;
        public int operator;
        public String operatorName;
        public String thirtyName;
        /**
         * Object because the key holds an array of objects; Gson fills it with generic lists and
         * maps.
         */
        public Object exampleattrs;
        public List<String> exampleImages;
        /**
         * Same fields as SafeFileSoEntity.RulesBean plus this list, so one rule can carry its
         * SafeFileEntity uploads with it.
         */
        public List<SafeFileEntity> fileList;
    }
}
