// Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls: the location callback.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
