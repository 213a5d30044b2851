/*
 * Gathers Baidu map view helpers. It converts GCJ-02 coordinates, the type the locator requests,
 * to BD-09 for display, and ties a MapView to its activity's lifecycle. It also provides a
 * delegate that adds markers, moves the map and keeps an enclosing ScrollView from taking over map
 * gestures.
 */
package com.fentadex.logistics.lbs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class MapHelper {

    /**
     * 将GCJ-02坐标转换为BD-09经纬度坐标，经纬度为0时原样返回
     */
    public static LatLng gcj2Bd(LatLng latlng) {
        // Conversion runs only when both components are non-zero, so a point such as (0, 116.4) is
        // also returned unchanged, not just (0, 0).
        if (latlng.latitude != 0 && latlng.longitude != 0) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(latlng);
            latlng = converter.convert();
        }
        return latlng;
    }

    public static MapViewDelegate delegateMap(final MapView mapView) {
        return new MapViewDelegate(mapView);
    }

    /**
     * Registering activity lifecycle callbacks needs API level 14, hence the target annotation.
     */
    @TargetApi(14)
    public static void bindToLifecycle(final Activity activity, final MapView mapView) {
        // Each lifecycle event of the bound activity is forwarded to the matching MapView method. Started and
        // stopped have no MapView counterpart here.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // These callbacks fire for every activity in the application, so each one compares
                // by reference and ignores other activities.
                if (a == activity) mapView.onCreate(a, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) mapView.onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) mapView.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                if (a == activity) mapView.onSaveInstanceState(outState);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    mapView.onDestroy();
                    // Unregistering on destroy stops the callback, and the activity and MapView
                    // references it holds, from outliving them.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Wraps one MapView and routes each call to its BaiduMap.
     */
    public static class MapViewDelegate {
        private MapView mapView;

        public MapViewDelegate(MapView mapView) {
            this.mapView = mapView;
        }

        public void resolveScrollConflict(final ScrollView scrollView) {
            // The listener goes on the MapView's first child view. While a gesture is in progress,
            // the ScrollView is told not to intercept; once the finger lifts or the gesture is
            // cancelled, interception is allowed again.
            mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning false leaves the event unconsumed, so the map still handles it.
                    return false;
                }
            });
        }

        public void addMarker(LatLng point, @DrawableRes int res) {
            // The default anchor (0.5, 1.0) places the bottom centre of the icon on the point.
            addMarker(point, res, 0.5f, 1.0f);
        }

        public void addMarker(LatLng point, @DrawableRes int res, float anchorX, float anchorY) {
            BitmapDescriptor bmDescriptor = BitmapDescriptorFactory.fromResource(res);
            OverlayOptions options = new MarkerOptions().position(point).anchor(anchorX, anchorY).icon(bmDescriptor);
            mapView.getMap().addOverlay(options);
        }

        public void adjustMapCenter(LatLng ll) {
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
            // Animates the map centre to the given point instead of jumping there.
            mapView.getMap().animateMapStatus(status);
        }

        public void moveMap(final int dx, final int dy) {
            // Shifts the visible map by the given offsets, with an animation.
            MapStatusUpdate status = MapStatusUpdateFactory.scrollBy(dx, dy);
            mapView.getMap().animateMapStatus(status);
        }

        public void clearOverlays() {
            // Removes every overlay on the map, including markers added through this delegate.
            mapView.getMap().clear();
        }
    }
}
