package com.belviza.jikexiu.jkx2018.ui.model.upload;

/**
 * A photo of an order's upload page kept on the device (table UPLOAD_ENTITY): aaa is its section
 * and bbb its position in the section, statu its audit state, url the local path or the
 * uploaded address. id is the row key.
 */
public class UploadEntity {
    private Long id;
    public String orderId;
    public String fileRuleId;
    public String url;
    public String describe;
    public int source;
    public int statu;
    public int aaa;
    public int bbb;

    public UploadEntity(Long id, String orderId, String fileRuleId, String url, String describe,
            int source, int statu, int aaa, int bbb) {
        this.id = id;
        this.orderId = orderId;
        this.fileRuleId = fileRuleId;
        this.url = url;
        this.describe = describe;
        this.source = source;
        this.statu = statu;
        this.aaa = aaa;
        this.bbb = bbb;
    }

    public UploadEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFileRuleId() {
        return fileRuleId;
    }

    public void setFileRuleId(String fileRuleId) {
        this.fileRuleId = fileRuleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public int getAaa() {
        return aaa;
    }

    public void setAaa(int aaa) {
        this.aaa = aaa;
    }

    public int getBbb() {
        return bbb;
    }

    public void setBbb(int bbb) {
        this.bbb = bbb;
    }
}
