// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), written from the app's calls: the map view, a container whose first child is the map surface, holding a BaiduMap and its lifecycle.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final String KEY_LAT = "baidu_map_center_lat";
    private static final String KEY_LNG = "baidu_map_center_lng";

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 地图表面：触摸事件落在这个子 View 上
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** 恢复 onSaveInstanceState 保存的中心点 */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            map.center = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
        }
    }

    public void onResume() {
        getChildAt(0).setVisibility(VISIBLE);
    }

    public void onPause() {
        getChildAt(0).setVisibility(INVISIBLE);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map.center != null) {
            outState.putDouble(KEY_LAT, map.center.latitude);
            outState.putDouble(KEY_LNG, map.center.longitude);
        }
    }

    public void onDestroy() {
        map.clear();
    }
}
