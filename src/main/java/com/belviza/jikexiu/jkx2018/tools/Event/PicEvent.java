/*
 * Carries one path string, stored by the only constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class PicEvent {
    public PicEvent(String path) {
        this.path = path;
    }

    public String path;
}
