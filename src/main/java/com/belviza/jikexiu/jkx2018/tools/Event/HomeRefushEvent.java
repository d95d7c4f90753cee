/*
 * Wraps one boolean flag, isRefush, set by the sole constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class HomeRefushEvent {
    public HomeRefushEvent(boolean isRefush) {
        this.isRefush = isRefush;
    }

    public boolean isRefush;
}
