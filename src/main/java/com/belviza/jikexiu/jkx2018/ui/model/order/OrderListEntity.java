/*
 * Pairs an int total with a list of Order_model rows; the two are set independently, so total need
 * not equal rows.size().
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

import com.belviza.jikexiu.jkx2018.ui.model.Order_model;

import java.util.List;

public class OrderListEntity {
    public int total;
    public List<Order_model> rows;
}
