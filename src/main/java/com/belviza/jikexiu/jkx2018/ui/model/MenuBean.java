/*
 * Holds one menu entry; id is a boxed Integer, so it may be null.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class MenuBean {
    public String iconUrl;
    public Integer id;
    public String name;
    public String url;
    public String remark;
}
