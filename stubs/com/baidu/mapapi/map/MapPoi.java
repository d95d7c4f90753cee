// Stand-in for the Baidu map SDK's MapPoi (map renderer stand-in; see MapView). The stand-in map shows no POIs, so none is ever reported.
package com.baidu.mapapi.map;

public class MapPoi {
    MapPoi() {
    }
}
