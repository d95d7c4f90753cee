/*
 * Plain holder of five public string fields, with no constructor or logic.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class Rx {

    public String whtype;

    public String goods;

    public String requestId;

    public String outEngineerId;

    public String engineerId;
}
