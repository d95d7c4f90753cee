/*
 * Holds a nullable Integer id and a boolean repeat flag.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

public class TdCheckEntity {


    /**
     * id : 4
     * repeat : false
     */

    public Integer id;
    public boolean repeat;
}
