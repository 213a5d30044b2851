// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), written from the app's calls: the map model behind a MapView (overlays, centre point, pixel scroll), without tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    final List<OverlayOptions> overlays = new ArrayList<>();
    LatLng center;
    int scrollX;
    int scrollY;

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
        if (options != null) {
            overlays.add(options);
        }
    }

    /** 移到新中心点时清零像素偏移；scrollBy 累加偏移 */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
            scrollX = 0;
            scrollY = 0;
        } else {
            scrollX += update.scrollX;
            scrollY += update.scrollY;
        }
    }

    public void clear() {
        overlays.clear();
    }
}
