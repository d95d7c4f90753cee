/*
 * Envelope of code, message and success flag whose data holds a single int.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class Cxe {

    public String code;

    public DataBean data;

    public String message;

    public boolean success;

    public static class DataBean {
 public int ignore;
    }
}
