/*
 * Groups shared string constants so every caller uses one spelling of each.
 */
package com.belviza.jikexiu.jkx2018.base;

public class ConstantBase {
    public static final String CHANGE_PRICE = "change_price";
    public static final String KEY = "OrderSolution";
    public static final String KEY_LIST = "OrderSolution_List";
}
