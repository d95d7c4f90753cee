/*
 * Holds two Integer flags, checkImg and first; being boxed, each is null unless set.
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

//公共类
public class CheckImgEntity {

    /**
     * checkImg : 1
     * first : 1
     */

    public Integer checkImg;
    public Integer first;
}
