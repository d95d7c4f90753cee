package com.belviza.jikexiu.jkx2018.ui.model;

public class GrabCompete {

    /**
     * code : 200
     * data : 1.0
     * stime : 1494036409509
     * msg : 成功
     */

    public String code;
    /**
     * data is a bare float here, 1.0 in the sample, not an object.
     */
    public float data;
    public String stime;
    public String msg;

}
