// Stand-in for the cluster utilities' Cluster (Baidu map demo code the app compiled in; map renderer stand-in).
package com.baidu.mapapi.clusterutil.clustering;

import java.util.Collection;

/** Items close together at the current zoom, shown as one marker. getItems() is a List. */
public interface Cluster<T extends ClusterItem> {
    Collection<T> getItems();
}
