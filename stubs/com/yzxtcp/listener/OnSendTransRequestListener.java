// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): result of a
// pass-through message.
package com.yzxtcp.listener;

public interface OnSendTransRequestListener {
    void onSuccess(String msgId, String ackData);

    void onError(int errorCode, String msgId);
}
