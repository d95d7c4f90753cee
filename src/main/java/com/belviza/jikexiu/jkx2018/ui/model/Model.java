/*
 * Empty Serializable base whose fixed serialVersionUID of 1 keeps serialized forms compatible
 * while it is unchanged.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.io.Serializable;

public class Model implements Serializable{
	private static final long serialVersionUID = 1L;
}
