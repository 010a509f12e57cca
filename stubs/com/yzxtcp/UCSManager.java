// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): signs in to
// the IM channel and sends pass-through messages. No door device is reachable from this machine, so
// every send fails.
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yzx.api.UCSService;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

public class UCSManager {
    public static void connect(String token, ILoginListener listener) {
        if (!TextUtils.isEmpty(token)) {
            UCSService.connected = true;
        }
        listener.onLogin(new UcsReason());
    }

    public static void sendTransData(String target, UCSTransStock stock, final OnSendTransRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(0, "");
            }
        });
    }
}
