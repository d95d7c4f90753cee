package com.belviza.jikexiu.jkx2018.tools.gen;

/**
 * The last call placed for an order (table CALL_LOG_ENTITY): the number and when the call was
 * connected. id is the row key.
 */
public class CallLogEntity {
    private Long id;
    private String orderId;
    private long date;
    public String number;

    public CallLogEntity(Long id, String orderId, long date, String number) {
        this.id = id;
        this.orderId = orderId;
        this.date = date;
        this.number = number;
    }

    public CallLogEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
