/*
 * Carries a single int restCode set through the constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class SmsReceiverEvent {
    public SmsReceiverEvent(int restCode) {
        this.restCode = restCode;
    }

    public int restCode;
}
