/*
 * Two boolean flags, need and choose, both false by default.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class ElecNeedEntity {

    public boolean need;
    public boolean choose;
}
