/*
 * Envelope with an int code and a message, whose data holds a name, a double price, refId,
 * solution and an int type.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class CouponsBean{

    public int code;

    public DataBean data;

    public String msg;

    public static class DataBean {

        public String name;

        public double price;

        public String refId;

        public String solution;

        public int type;

    }

}
