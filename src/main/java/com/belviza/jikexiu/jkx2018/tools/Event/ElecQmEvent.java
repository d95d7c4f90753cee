/*
 * Groups an int type, a url string and a long time, all set together at construction.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class ElecQmEvent {
    public ElecQmEvent(int type, String url, long time) {
        this.type = type;
        this.url = url;
        this.time = time;
    }
    public int type;
    public String url;
    public long time;
}
