package com.belviza.jikexiu.jkx2018.ui.model.order;

//公共类
public class CheckCouponEntity {

    /**
     * coupon : true
     */

    public boolean coupon;
}
