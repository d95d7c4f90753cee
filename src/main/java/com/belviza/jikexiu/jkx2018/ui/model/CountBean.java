/*
 * Recursive node: each entry holds title, sort and type strings, a check flag, a count, name and
 * value pairs, and child entries of the same type.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class CountBean {

    public String sort;

    public String title;

    public String type;

    public boolean isCheck;

    public int num;

    public List<ParamsBean> params;

    public List<CountBean> child;

    public static class ParamsBean {

        public String name;

        public String values;

    }

}
