/*
 * Carries one int, postFeeStrategy, which is 0 when not set.
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

//公共类
public class FeeStrategyEntity {
    public int postFeeStrategy;
}
