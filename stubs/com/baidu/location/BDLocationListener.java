// Stand-in for Baidu location SDK's BDLocationListener (device location service; see LocationClient).
package com.baidu.location;

/**
 * Receives the fixes a {@link LocationClient} delivers, on the main looper.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
