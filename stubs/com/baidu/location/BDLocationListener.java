// Stand-in for the Baidu location SDK (a device service: not rebuilt): receives a LocationClient's result.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
