// Stand-in for the Baidu map SDK's OverlayOptions (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

/** What to add to a map with {@link BaiduMap#addOverlay}. */
public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
