/*
 * Empty class that declares no fields or methods of its own.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

public class HomeNotionEntity {
}
