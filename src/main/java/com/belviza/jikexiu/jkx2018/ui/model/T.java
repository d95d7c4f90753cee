/*
 * Empty class that declares no fields, constructors or methods of its own.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class T {
}
