/*
 * Plain holder of filter criteria: a mobile number, start and end strings for creation, effect and
 * payment times, and an int status.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

public class ItemSalesObservable {

    public String mobile;
    public String createStartTime;
    public String createEndTime;
    public String dtEffectStartTime;
    public String dtEffectEndTime;
    public String payStartTime;
    public String payEndTime;
    public int status;
}
