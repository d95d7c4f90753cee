/*
 * Gathers one device's insurance details: numeric ids, IMEI and code, title and remark, uploaded
 * files that each pair a template rule id with an attachment URL, the user's contact and region
 * info, and chosen solution ids. Number fields accept any numeric type and stay null until set.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

import java.util.List;

public class SafeAllEntity {

    public Number deviceId;
    public List<Files> files;//文件信息
    public UserExinfo userExinfo;

    public String imei;
    public String verCode;
    public Number brandId;
    public Number deviceAttributeId;
    public String title;
    public String remark;

    public String sourceOrderId;
    public String id;

    public List<Number> insurancePolicySolutionIds;

    public static class UserExinfo{
        public String mobile;
        public String userName;
        public String idCardNum;
        public int cityId;
        public int distId;
        public int provinceId;
        public String cityName;

    }

    public static class Files{
        public Number fileTemplateRuleId;
        public Attatchment attatchment;
        public static class Attatchment{
            public String url;
        }
    }
}
