/*
 * Empty Serializable base whose fixed serialVersionUID keeps serialized instances readable after
 * recompiling.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

}
