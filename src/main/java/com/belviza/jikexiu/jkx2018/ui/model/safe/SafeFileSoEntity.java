/*
 * Holds the data part of a file-rules response: rules lists upload rules with title, description,
 * minimum and example attributes, and files lists uploaded files with audit state, rule id and an
 * optional attachment. The class has no code, msg or stime fields, so it matches the inner data
 * object of the sample rather than the whole envelope. Rules and files arrive as separate lists;
 * matching a file to a rule needs its String fileTemplateRuleId parsed, so "4" becomes 4 to equal
 * a rule id.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * code : 200000000
 * stime : 1625810672774
 * data : {"rules":[{"id":3,"title":"购机发票凭证（实物不能模糊缺角拍摄）","ruleDesc":"1.请提供有效的实物凭证，论坛...","min":1,"status":1,"templateId":1,"createTime":1622531426000,"operator":1,"operatorName":"admin","thirtyName":"-","exampleattrs":[{"title":"示例信息","max":1,"min":1,"exampleAttr":"...","type":"1"}]},{"id":1,"title":"备机手机凭证","ruleDesc":"1.联系设备厂商申请备机。","min":1,"status":1,"templateId":1,"createTime":1621939373000,"operator":1,"operatorName":"admin","thirtyName":"-","exampleattrs":[]},{"id":4,"title":"检测报告","ruleDesc":"1.请提供有效的实物凭证，不可使用第三方平台的凭证。","min":1,"status":1,"templateId":1,"createTime":1624932154000,"operator":1,"operatorName":"admin","thirtyName":"-","exampleattrs":[]},{"id":10,"title":"操作凭证（含故障及用机凭证）","ruleDesc":"1.需清晰体现设备外观状况及显示时间（示例3）\r\n2.经保险公司核实确认，操作凭证清晰可用方可提供理赔服务。\r\n3.基于风控因素，如有漏填资料，补填时需使用纸笔手写文上传。","min":1,"status":1,"templateId":1,"createTime":1624956983000,"operator":1,"operatorName":"admin","thirtyName":"-","exampleattrs":[]},{"id":11,"title":"关于特殊凭证的提交，见右边示例","ruleDesc":"1.在无法提供购机或其它相关有效实物凭证的情况下，可由客户以上传手写承诺书图片的方式上传凭证。（该方式，仅在无法提供购机实物的情况下审核才有可能通过）\r\n2.承诺书内容：承诺为本人设备，使用过程中无零件更换记录。\r\n3.承诺书需手写并签名和注明日期","min":1,"status":1,"templateId":1,"createTime":1624956983000,"operator":1,"operatorName":"admin","thirtyName":"-","exampleattrs":[{"title":"示例信息","max":1,"min":1,"exampleAttr":"...","type":"1"}]}],"files":[{"id":11,"insurancePolicyId":"1151665309343997955","insurancePolictId":"1155436381257785339","uploaderId":166150,"uploadFileStatu":"1","attatchmentId":"100013913268","auditStatus":1,"operatorName":"admin","auditorId":1,"auditFailReason":"-","poisition":1,"type":1,"status":1,"dtCreate":1623146093000,"dtUpdate":1623146100000,"fileTemplateRuleId":"1","templateRuleTitle":"购机发票凭证（实物不能模糊缺角拍摄）"},{"id":12,"insurancePolicyId":"1151664956627922945","insurancePolictId":"1155432104344166405","uploaderId":166150,"uploadFileStatu":"1","attatchmentId":"100013913268","auditStatus":1,"operatorName":"admin","auditorId":1,"auditFailReason":"-","poisition":1,"type":1,"status":1,"dtCreate":1623146093000,"dtUpdate":1623146100000,"fileTemplateRuleId":"1","templateRuleTitle":"购机发票凭证（实物不能模糊缺角拍摄）"},{"id":13,"insurancePolicyId":"1151664956627922945","insurancePolictId":"1155432104344166405","uploaderId":166150,"uploadFileStatu":"1","attatchmentId":"100013913269","auditStatus":1,"operatorName":"admin","auditorId":1,"auditFailReason":"-","poisition":1,"type":1,"status":1,"dtCreate":1623147983000,"dtUpdate":1623148460000,"fileTemplateRuleId":"4","templateRuleTitle":"检测报告"},{"id":14,"insurancePolicyId":"1151664956627922945","insurancePolictId":"1155432104344166405","uploaderId":166150,"uploadFileStatu":"1","attatchmentId":"100013913269","auditStatus":1,"operatorName":"admin","auditorId":1,"auditFailReason":"-","poisition":1,"type":1,"status":1,"dtCreate":1623147983000,"dtUpdate":1623148460000,"fileTemplateRuleId":"4","templateRuleTitle":"检测报告"},{"id":15,"insurancePolicyId":"1151664956627922945","insurancePolictId":"1155432104344166405","uploaderId":166150,"uploadFileStatu":"1","attatchmentId":"100013913270","auditStatus":2,"operatorName":"admin","auditorId":1,"auditFailReason":"-111","poisition":1,"type":1,"status":1,"dtCreate":1623147983000,"dtUpdate":1623148460000,"fileTemplateRuleId":"7","templateRuleTitle":"检测报告"},{"id":16,"insurancePolicyId":"1151664956627922945","insurancePolictId":"1155432104344166405","uploaderId":166150,"uploadFileStatu":"1","attatchmentId":"100013913270","auditStatus":2,"operatorName":"admin","auditorId":1,"auditFailReason":"-111","poisition":1,"type":1,"status":1,"dtCreate":1623147983000,"dtUpdate":1623148460000,"fileTemplateRuleId":"7","templateRuleTitle":"检测报告"}]}
 * msg : 成功
 */

public class SafeFileSoEntity {

    /**
     * Gson leaves this null if the key is absent; an empty JSON array gives an empty list.
     */
    public List<RulesBean> rules;
    public List<FilesBean> files;

    public static class RulesBean {
        /**
         * id : 3
         * title : 购机发票凭证（实物不能模糊缺角拍摄）
         * ruleDesc : 1.请提供有效的实物凭证，论坛...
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
        /**
         * A long, because values such as 1622531426000 exceed int's 2147483647.
         */
        public long createTime;
        public int operator;
        public String operatorName;
        public String thirtyName;
        /**
         * Object since the value is an array of objects or empty; Gson fills it with generic lists
         * and maps, so [] becomes an empty list.
         */
        public Object exampleattrs;
        /**
         * No matching key in the sample rules, so it stays null unless the response sends it.
         */
        public List<String> exampleImages;
    }

    /**
     * The sample files also carry uploadFileStatu and poisition, which have no field here; Gson
     * skips unmatched keys, so those values are dropped.
     */
    public static class FilesBean {
        /**
         * id : 11
         * insurancePolicyId : 1151665309343997955
         * insurancePolictId : 1155436381257785339
         * uploaderId : 166150
         * attatchmentId : 100013913268
         * auditStatus : 1
         * operatorName : admin
         * auditorId : 1
         * auditFailReason : -
         * type : 1
         * status : 1
         * dtCreate : 1623146093000
         * dtUpdate : 1623146100000
         * fileTemplateRuleId : 1
         * templateRuleTitle : 购机发票凭证（实物不能模糊缺角拍摄）
         */

        public int id;
        /**
         * Both policy ids are Strings holding 19-digit values such as 1151665309343997955.
         */
        public String insurancePolicyId;
        public String insurancePolictId;
        public int uploaderId;
        public String attatchmentId;
        /**
         * The sample uses 1 and 2; entries with 2 carry auditFailReason "-111", the others "-".
         */
        public int auditStatus;
        public String operatorName;
        public int auditorId;
        public String auditFailReason;
        public int type;
        /**
         * Gson reads the JSON key status into statusX; without this annotation it would look for a
         * statusX key and leave the field 0.
         */
        @SerializedName("status")
        public int statusX;
        public long dtCreate;
        public long dtUpdate;
        /**
         * Also a string in the JSON, for example "1" or "4".
         */
        public String fileTemplateRuleId;
        public String templateRuleTitle;
        /**
         * Not present in the sample files, so it stays null for them; read url only after a null
         * check.
         */
        public AttatchmentBean attatchment;

        public static class AttatchmentBean {
            /**
             * id : 100013957000
             * type : 1
             * dtCreate : 1625835895000
             * url : group1/M00/15/DB/CkQxB13cOyqAfPAAAAAFnM_utdE86.png
             */

            public String id;
            public int type;
            public long dtCreate;
            /**
             * In the sample this has no scheme or host, only a path.
             */
            public String url;
        }
    }
}
