// Stand-in for the Baidu map SDK's Overlay (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

/** Something added to a {@link BaiduMap}: a marker or a polygon. */
public abstract class Overlay {
    BaiduMap map;
    boolean visible = true;
    int zIndex;

    Overlay() {
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (map != null) {
            map.overlayChanged(this);
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
