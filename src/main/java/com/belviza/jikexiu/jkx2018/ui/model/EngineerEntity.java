/*
 * Holds a single int adminId.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class EngineerEntity {
    public int adminId;
}
