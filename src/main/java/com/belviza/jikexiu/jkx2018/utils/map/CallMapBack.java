/*
 * Notified after OpenLocalMapUtil hands a route to a map app.
 */
package com.belviza.jikexiu.jkx2018.utils.map;

public interface CallMapBack {
    void  onSucc();
}
