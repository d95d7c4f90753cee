/*
 * Describes one uploaded file for an insurance policy: ids, upload and audit status codes,
 * timestamps, the stored path, its rule id and title, and a nested attachment; isImgDelAnim is a
 * client flag with no JSON key.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

//公共类
public class SafeFileEntity {
    public boolean isImgDelAnim = false;

    /**
     * id : 31
     * insurancePolicyId : 1155966259416727495
     * insurancePolictId : 1156026653959598337
     * uploadFileStatu : 1
     * auditStatus : 0
     *
     * status : 1
     * dtUpdate : 1625893650000
     * attatchmentId : 100013965436
     * dtCreate : 1625893650000
     * uploaderId : 0
     * path : group1/M00/16/00/CkQxB2EMQhWARACOAAFGO1-lM8o0.JPG
     * auditorId : 0
     * auditFailReason : -
     * poisition : 1
     * type : 1
     * templateRuleTitle : 购机发票凭证（实物不能模糊缺角拍摄）
     * fileTemplateRuleId : 1
     */

    public int id;
    public String insurancePolicyId;
    /**
     * Two similarly named ids, both text, since a 19-digit value such as 1155966259416727495
     * exceeds int and keeps every digit as a String.
     */
    public String insurancePolictId;
    public int uploadFileStatu;
    public int auditStatus;
    public int status;
    public long dtUpdate;
    public String attatchmentId;
    public long dtCreate;
    public int uploaderId;
    public String path;
    public int auditorId;
    public String auditFailReason;
    public String operatorName;
    public int poisition;
    public int type;
    public String templateRuleTitle;
    /**
     * String here but int in UploadPicEntity and Number in SafeAllEntity.Files, so moving a value
     * between them needs Integer.parseInt or toString.
     */
    public String fileTemplateRuleId;
    public AttatchmentBean attatchment;

    public static class AttatchmentBean {
        /**
         * id : 100013965436
         * type : 1
         * dtCreate : 1625893650000
         * url : group1/M00/16/00/CkQxB2EMQhWARACOAAFGO1-lM8o0.JPG
         */

        public String id;
        public int type;
        public long dtCreate;
        public String url;
    }
}
