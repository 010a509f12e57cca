// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): whether
// the IM channel is connected.
package com.yzx.api;

public class UCSService {
    public static boolean connected;

    public static boolean isConnected() {
        return connected;
    }
}
