/*
 * Wraps one int i supplied at construction in a public field.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class SafeEvent {
    public SafeEvent(int i) {
        this.i = i;
    }

    public  int i;
}
