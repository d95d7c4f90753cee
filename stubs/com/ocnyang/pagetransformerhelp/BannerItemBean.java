// Replaces BannerItemBean of pagetransformerhelp (com.ocnyang, not served): one page of a banner, its image and title.
package com.ocnyang.pagetransformerhelp;

public class BannerItemBean {
    private String img;
    private String title;

    /** img: what the ImageLoaderInterface loads (a URL or path); title: text shown with it. */
    public BannerItemBean(String img, String title) {
        this.img = img;
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
