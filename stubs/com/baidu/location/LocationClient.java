// Stand-in for the Baidu location SDK (a device service: not rebuilt): reports, on the main thread,
// the last location that Android's LocationManager knows (GPS first, then network), or a network
// exception when it knows none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private BDLocationListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Options are ignored, so each start() reports once; the Baidu client repeats at the scan span
     * it is given.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        BDLocation result = new BDLocation(0, 0, BDLocation.TypeNetWorkException);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gps != null) {
                result = new BDLocation(gps.getLatitude(), gps.getLongitude(), BDLocation.TypeGpsLocation);
            } else if (network != null) {
                result = new BDLocation(network.getLatitude(), network.getLongitude(), BDLocation.TypeNetWorkLocation);
            }
        } catch (SecurityException e) {
            // no location permission: nothing is known
        }
        final BDLocation location = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        listener = null;
    }
}
