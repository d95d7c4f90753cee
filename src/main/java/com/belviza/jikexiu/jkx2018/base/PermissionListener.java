/*
 * Callback for a permission request: granted, or the list of permissions that were denied.
 */
package com.belviza.jikexiu.jkx2018.base;

import java.util.List;

public interface PermissionListener {
    void onGranted();
    void onDenied(List<String> deniedPermissions);
}
