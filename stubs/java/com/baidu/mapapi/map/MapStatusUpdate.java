// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), written from the app's calls: a change of the map's centre (to a point, or by a pixel offset).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target;
    final int scrollX;
    final int scrollY;

    MapStatusUpdate(LatLng target, int scrollX, int scrollY) {
        this.target = target;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
