/*
 * Declares an empty class in the dialog package, with no fields or methods.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

public class ImgFragment {
}
