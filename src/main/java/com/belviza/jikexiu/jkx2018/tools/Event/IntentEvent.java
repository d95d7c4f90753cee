/*
 * Wraps a single int i given at construction in a public field.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class IntentEvent {
    public IntentEvent(int i) {
        this.i =i;
    }

    public int i;
}
