/*
 * Holds a response whose data carries one checked value, read as a float even though the sample
 * shows the integer 5.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class ImeiLoadEntity {

    /**
     * code : 200
     * data : {"checked":5}
     * stime : 1503555476550
     * msg : 成功
     */

    public String code;
    /**
     * checked : 5.0
     */

    public DataBean data;
    public String stime;
    public String msg;

    public static class DataBean {
        public float checked;
    }
}
