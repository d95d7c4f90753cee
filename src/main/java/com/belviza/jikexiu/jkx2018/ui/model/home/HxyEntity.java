/*
 * Holds a pair of int coordinates named x and y, both defaulting to 0.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

public class HxyEntity {

    /**
     * xy
     * x : 0
     * y : 0
     */

    public int x;
    public int y;

}
