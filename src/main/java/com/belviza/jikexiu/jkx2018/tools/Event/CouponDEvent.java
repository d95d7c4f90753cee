/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.belviza.jikexiu.jkx2018.tools.Event;

public class CouponDEvent {

}
