/*
 * Minimal result holder: a string code, a message and a success flag.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class MaintfBean {
    public String code;//200是成功
    public String message;
    public boolean success;
}
