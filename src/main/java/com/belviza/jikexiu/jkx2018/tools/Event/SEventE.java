/*
 * Holds a stockNum int and a code string, both assigned directly.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class SEventE {

    public int stockNum;

    public String code;
}
