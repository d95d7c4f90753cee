// Stand-in for the Baidu map SDK's BaiduMap (the map renderer is a host service; see MapView).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of one {@link MapView}: keeps the overlays added to it, the user's position, the info
 * window and the map status, and calls the app's listeners.
 * <p>
 * A status change asked for with {@link #animateMapStatus} is applied on the main looper and
 * reported to the status listener as start (both forms), change, finish. A tap on a marker's view
 * reaches every marker click listener set (each call of {@link #setOnMarkerClickListener} adds
 * one), in the order they were set. A tap on the map elsewhere reaches the map click listener.
 * The loaded callback is called once the view has been laid out.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12f, null);
    private int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private final List<OnMarkerClickListener> markerListeners = new CopyOnWriteArrayList<>();
    private OnMapLoadedCallback loadedCallback;
    private boolean laidOut;
    private boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * In this stub nothing reads the stored type, so the map looks the same for every type, unlike
     * the SDK, which changes the tiles it draws.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /** [sic] the SDK's spelling. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.overlayAdded(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            view.overlayRemoved(overlay);
        }
        overlay.map = null;
    }

    void overlayChanged(Overlay overlay) {
        view.overlayChanged(overlay);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /**
     * In this stub the whole change lands at once on the next turn of the main looper, with a
     * single onMapStatusChange call, unlike the SDK, which animates the change over time and
     * reports steps along the way.
     */
    public void animateMapStatus(final MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyStatus(update);
            }
        });
    }

    private void applyStatus(MapStatusUpdate update) {
        if (destroyed) {
            return;
        }
        MapStatus next = update.apply(status, view.getWidth(), view.getHeight(), MIN_ZOOM, MAX_ZOOM);
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        status = next;
        view.statusChanged();
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null || window.view == null || destroyed) {
            return;
        }
        infoWindow = window;
        view.showInfoWindow(window);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.hideInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (laidOut) {
            postLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerListeners.contains(listener)) {
            markerListeners.add(listener);
        }
    }

    void viewLaidOut() {
        if (!laidOut) {
            laidOut = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && loadedCallback == callback) {
                    loadedCallback = null;
                    callback.onMapLoaded();
                }
            }
        });
    }

    void markerTapped(Marker marker) {
        for (OnMarkerClickListener listener : markerListeners) {
            listener.onMarkerClick(marker);
        }
    }

    void mapTapped(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        mapClickListener = null;
        statusListener = null;
        markerListeners.clear();
        loadedCallback = null;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
