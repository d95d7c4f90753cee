/*
 * Declares EventUpdate, a class with no fields or methods.
 */
package com.belviza.jikexiu.jkx2018.ui.data;

public class EventUpdate {
}
