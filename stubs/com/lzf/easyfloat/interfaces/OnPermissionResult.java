// Replaces EasyFloat's OnPermissionResult (com.lzf.easyfloat, not served): the answer to a request for the overlay permission.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    /** isOpen: whether the app may now draw over other apps. */
    void permissionResult(boolean isOpen);
}
