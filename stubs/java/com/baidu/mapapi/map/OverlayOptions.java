// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), written from the app's calls: the options an overlay is added to the map with.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
