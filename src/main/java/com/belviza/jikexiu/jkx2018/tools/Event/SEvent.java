/*
 * Pairs a boxed Integer brandId, which may be null, with a modleId string.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class SEvent {
    public SEvent(Integer brandId, String modleId) {
        this.brandId = brandId;
        this.modleId = modleId;
    }

    public Integer brandId;
    public String modleId;
}
