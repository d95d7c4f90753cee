package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * A chosen malfunction id, sent as a JSON array of {"mid": ...}.
 */
public class MalfunctionId {

    private String mid;

    public void setMid(String mid) {
        this.mid = mid;
    }
}
