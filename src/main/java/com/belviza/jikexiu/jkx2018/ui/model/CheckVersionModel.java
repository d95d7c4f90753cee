package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * Reply of the app version check. code is text ("0" when a version is returned).
 */
public class CheckVersionModel {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * url of the package, vid the version, intro the release notes, type "0" for an optional
     * update (anything else forces it).
     */
    public static class DataBean {
        private String url;
        private String vid;
        private String intro;
        private String type;

        public String getUrl() {
            return url;
        }

        public String getVid() {
            return vid;
        }

        public String getIntro() {
            return intro;
        }

        public String getType() {
            return type;
        }
    }
}
