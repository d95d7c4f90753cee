/*
 * Mirrors a policy result: policyInfo nests the insured items, consumer info and device model
 * beside payment, file audit and base status codes whose meanings the field comments give.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

import java.util.List;

//公共类
public class SafeDResultEntity {
    public PolicyInfoBean policyInfo;//保险购买成功详情
    public long lastPayTime;//还要多少秒开启订单详情

    public static class PolicyInfoBean {
        public String id;
        public Number deviceId;
        public Number source;    // 来源: 0=小程序, 1=C端, 2=WEB端'
        public String title ;    //   标题（二手类目必填）
        public String brandName;    //品牌
        public long dtCreate;    //    订单时间
        public String imei;// 唯一标识（三级类目必填）
        /**
         * Declared Object, so it takes whatever JSON value arrives; check its type before casting.
         */
        public Object remark;   // 备注（三级类目必填）
        public float price;    // 保单总费用
        public  List<ItemsBean> items;
        public int payStatus;//支付状态（0表示待支付，1表示支付成功，2表示支付失败，3表示支付关闭）
        public int fileAuditStatus;//文件审核状态（0表示未提交或待审，1表示待人工审核，2表示人机审核未通过，3表示通过）
        /**
         * Boxed, so null when the key is missing; compare with equals or unbox only after a null
         * check, since unboxing null throws a NullPointerException.
         */
        public Integer status;// 基础状态（小于0表示终态，大于0表示非终态；-1表示被取消，-2表示初期等待过期，-3表示资料传输超时，-4代表初期人工审核不通过，-5代表出单失败（订单类目是电子保单的不会有此状态），1表示待投保，2表示出单中（订单类目是电子保单的不会有此状态），3表示已出保单 ）
        public ConsumerInfoBean consumerInfo;//用户信息
        public DeviceInfo deviceInfo;//包含快递单号，设备型号


        public static class ItemsBean{
            public String  policyHeadImg;//险种图标
            public String name; //险种名称
            public Number id;//险种id
            public Number type;//险种类型
            /**
             * Per the comments both times are epoch milliseconds, so dtOverdue − dtEffect gives
             * the span between them in milliseconds.
             */
            public long dtOverdue;   //    到期时间，时间戳，毫秒
            public long dtEffect;   //    生效时间，时间戳，毫秒
            /**
             * Amounts are in 分 per the comments, so divide by 100 for whole units: 6000 becomes
             * 60.00.
             */
            public float maximumInsuredAmount ;   //    最大承保金额，单位为分
            public int cycle;   //    周期长度，单位毫秒
            public float price;   //    服务费用，单位分
        }

        public static class ConsumerInfoBean{
            public Number id;
            public Number cityId;
            public String  cityName;
            public String  idCardNum;
            public String mobile;//手机
            public String userName;//姓名
            public String address;//寄送地址

        }

        public static class DeviceInfo{
            public String model;
        }
    }
}
