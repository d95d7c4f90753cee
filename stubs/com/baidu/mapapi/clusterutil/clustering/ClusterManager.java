// Stand-in for the cluster utilities' ClusterManager (Baidu map demo code the app compiled in, in no SDK artifact; map renderer stand-in).
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.clusterutil.jack.OnMapStatusClusterChangeListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts items on a map as markers. {@link #cluster()} groups items lying within 48 dp of each
 * other at the current zoom (below zoom 18) into one marker showing their count; a lone item gets
 * a marker with its own icon. A tap on an item's marker calls the item click listener with that
 * item, a tap on a group's marker the cluster click listener. Set it as the map's status
 * listener: it forwards every status callback to the listener set with
 * {@link #setOnJackMapStatusListener}, and groups again when a change ends at a new zoom.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private static final int CLUSTER_DP = 48;
    private static final float NO_CLUSTER_ZOOM = 18f;

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, StaticCluster<T>> clusterMarkers = new HashMap<>();
    private float clusteredZoom = -1;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnMapStatusClusterChangeListener jackListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void addItems(Collection<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Forgets all items; their markers go at the next {@link #cluster()}. */
    public void clearItems() {
        items.clear();
    }

    /** Replaces the markers on the map with the current items, grouped at the current zoom. */
    public void cluster() {
        // Clusters and redraws synchronously on the calling thread, unlike the library's
        // ClusterManager, which computes clusters in a background task and only then updates the
        // markers, so a caller here sees the new markers as soon as cluster() returns.
        for (Marker m : itemMarkers.keySet()) {
            m.remove();
        }
        for (Marker m : clusterMarkers.keySet()) {
            m.remove();
        }
        itemMarkers.clear();
        clusterMarkers.clear();

        MapStatus status = map.getMapStatus();
        clusteredZoom = status.zoom;
        boolean group = status.zoom < NO_CLUSTER_ZOOM;
        Projection projection = map.getProjection();
        float limit = CLUSTER_DP * context.getResources().getDisplayMetrics().density;
        List<StaticCluster<T>> clusters = new ArrayList<>();
        List<Point> seeds = new ArrayList<>();
        for (T item : items) {
            if (item.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(item.getPosition());
            StaticCluster<T> into = null;
            if (group) {
                for (int i = 0; i < seeds.size(); i++) {
                    Point s = seeds.get(i);
                    if (Math.hypot(s.x - p.x, s.y - p.y) < limit) {
                        into = clusters.get(i);
                        break;
                    }
                }
            }
            if (into == null) {
                into = new StaticCluster<>();
                clusters.add(into);
                seeds.add(p);
            }
            into.items.add(item);
        }

        for (StaticCluster<T> c : clusters) {
            if (c.items.size() == 1) {
                T item = c.items.get(0);
                Overlay o = map.addOverlay(new MarkerOptions().position(item.getPosition()).icon(item.getBitmapDescriptor()));
                if (o instanceof Marker) {
                    itemMarkers.put((Marker) o, item);
                }
            } else {
                double lat = 0;
                double lng = 0;
                for (T item : c.items) {
                    lat += item.getPosition().latitude;
                    lng += item.getPosition().longitude;
                }
                LatLng centre = new LatLng(lat / c.items.size(), lng / c.items.size());
                Overlay o = map.addOverlay(new MarkerOptions().position(centre).icon(countIcon(c.items.size())));
                if (o instanceof Marker) {
                    clusterMarkers.put((Marker) o, c);
                }
            }
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnJackMapStatusListener(OnMapStatusClusterChangeListener listener) {
        jackListener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = itemMarkers.get(marker);
        if (item != null) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        StaticCluster<T> c = clusterMarkers.get(marker);
        if (c != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(c);
        }
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        if (jackListener != null) {
            jackListener.onMapStatusChangeStart(status);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
        if (jackListener != null) {
            jackListener.onMapStatusChangeStart(status, reason);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        if (jackListener != null) {
            jackListener.onMapStatusChange(status);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (jackListener != null) {
            jackListener.onMapStatusChangeFinish(status);
        }
        if (status.zoom != clusteredZoom && (!itemMarkers.isEmpty() || !clusterMarkers.isEmpty())) {
            cluster();
        }
    }

    private BitmapDescriptor countIcon(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFF3A8FE8);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2 * density, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(b);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final ArrayList<T> items = new ArrayList<>();

        @Override
        public Collection<T> getItems() {
            return items;
        }
    }
}
