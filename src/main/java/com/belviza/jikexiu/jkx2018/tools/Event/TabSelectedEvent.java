/*
 * Carries a position int, assigned by the sole constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class TabSelectedEvent {
    public TabSelectedEvent(int position) {
        this.position = position;
    }

    public int position;
}
