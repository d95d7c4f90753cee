/*
 * Carries one imei string, passed in through the single constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class ImeiEvent {
    public ImeiEvent(String imei) {
        this.imei = imei;
    }

    public String imei;
}
