/*
 * Holds only the code, stime and msg of a response, with no data payload.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class OrderSubmitSolutionBean {

    /**
     * code : 200
     * stime : 1480822171685
     * msg : 成功
     */

    public String code;
    public String stime;
    public String msg;
}
