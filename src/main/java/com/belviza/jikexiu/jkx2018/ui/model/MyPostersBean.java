/*
 * Holds a response whose data is a plain list of strings, beside code, stime and msg.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class MyPostersBean {


    /**
     * code : 200
     * stime : 1490341072916
     * msg : 成功
     */

    public String code;
    public String stime;
    public String msg;
    public List<String> data;
}
