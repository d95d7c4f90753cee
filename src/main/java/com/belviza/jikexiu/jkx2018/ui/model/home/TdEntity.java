package com.belviza.jikexiu.jkx2018.ui.model.home;

/**
 * id is an Integer and may be null. isCheck starts false.
 */
public class TdEntity {

    /**
     * id : 1
     * name : 未受理
     * isCheck : false
     */

    public Integer id;
    public String name;
    public boolean isCheck = false;
}
