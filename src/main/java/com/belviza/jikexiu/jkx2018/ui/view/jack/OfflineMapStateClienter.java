/*
 * Callback that reports an offline-map state value for a given type.
 */
package com.belviza.jikexiu.jkx2018.ui.view.jack;

public interface OfflineMapStateClienter {
    public void onGetOfflineMapState(int type, int state);
}
