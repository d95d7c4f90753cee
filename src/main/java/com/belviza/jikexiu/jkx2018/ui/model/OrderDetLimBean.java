/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class OrderDetLimBean {
}
