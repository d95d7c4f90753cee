package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * Reply of a file upload: code 0 on success, and the URL of the stored file.
 */
public class UpLoadImages {

    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UpLoadImages{code=" + code + ", url='" + url + "'}";
    }
}
