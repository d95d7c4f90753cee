/*
 * Wraps one int named close, set from the constructor argument.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class VideoCloseEvent {
    public VideoCloseEvent(int close) {
        this.close = close;
    }

    public int close;
}
