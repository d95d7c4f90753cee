/*
 * Holds a name, an int img value and an isOpen flag that starts true.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class ConfigHomeEntity {
    public String name;
    public int img;

    public boolean isOpen = true;
}
