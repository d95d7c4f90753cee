/*
 * Holds one int count, num, which defaults to 0.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

public class TodoEntity {

    /**
     * num : 1
     */

    public int num;

}
