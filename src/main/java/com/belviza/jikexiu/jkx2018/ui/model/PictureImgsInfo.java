package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.ArrayList;

public class PictureImgsInfo {

    /**
     * code : 200
     * msg : 成功
     */

    public String code;
    public String msg;
    public ArrayList<DataBean> data;

    /**
     * One uploaded image with its audit state. isAnim and isUpload are local flags.
     */
    public static class DataBean {
        /**
         * describe : 测试质检1
         * dtCreate : 1474597826000
         * fileAuditRemark :
         * fileAuditStatus : 0
         * fileRuleId : 0
         * fileTitle : 测试质检1
         * height : null
         * id : 734764
         * minPath : null
         * operatorId : 36
         * operatorName : null
         * operatorType : 0
         * orderId : 8de4a2c7439f43ce91e2e9d013fae3f5
         * source : 0
         * width : null
         */

        public String describe;
        /**
         * dtCreate is in epoch milliseconds.
         */
        public long dtCreate;
        public String fileAuditRemark;
        //已审核：fileAuditStatus=1表示通过；fileAuditStatus=2表示不通过
        //已上传未审核：fileAuditStatus=0
        public int fileAuditStatus;
        public int fileRuleId;
        public String fileTitle;
        /**
         * height, width and minPath are Object because the sample sends null. A real value keeps
         * whatever type the parser picks.
         */
        public Object height;
        public int id;
        public Object minPath;
        public int operatorId;
        public String operatorName;
        public int operatorType;
        public String orderId;
        public String path;
        public int source;
        public Object width;

        public boolean isAnim = false;//动画
        public boolean isUpload = true;//本地是否上传了图片

        /**
         * Resets the image to the rejected state, fileAuditStatus 2, and clears path. All other
         * fields are kept.
         */
        public void setDefaultValue() {
            fileAuditStatus = 2;
            path = null;
        }
    }
}
