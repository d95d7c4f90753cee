/*
 * Flat device attribute record: ids, a name, an attribute value and an int canChoose flag.
 */
package com.belviza.jikexiu.jkx2018.ui.model.price;

public class DeivceBean {
    public int attributeId;
    public String attributeValue;
    public int canChoose;
    public int deviceId;
    public int id;
    public String name;
}
