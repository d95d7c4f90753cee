/*
 * Holds a status string and a timestamp stored as a long.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class TimeStampBean {

    /**
     * status : 1
     * timeStamp : 1531101936463
     */

    public String status;
    public long timeStamp;
}
