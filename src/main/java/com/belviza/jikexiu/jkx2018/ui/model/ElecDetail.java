/*
 * Wraps one ElecDetailX in its orderDetailVo field.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class ElecDetail {

    public ElecDetailX orderDetailVo;

}
