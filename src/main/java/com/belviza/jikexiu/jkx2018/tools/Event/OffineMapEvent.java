/*
 * Pairs an int type with an int status, both set in the constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class OffineMapEvent {
    public int type;
    public OffineMapEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }
    public int status;
}
