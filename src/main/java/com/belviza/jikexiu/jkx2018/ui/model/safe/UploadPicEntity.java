/*
 * Names a policy, a file URL and its int template rule id.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

public class UploadPicEntity {
    public String policyId;
    public String url;
    public int fileTemplateRuleId;
}
