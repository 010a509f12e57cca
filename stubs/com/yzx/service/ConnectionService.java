// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): the IM
// connection service; it starts and does nothing.
package com.yzx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConnectionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
