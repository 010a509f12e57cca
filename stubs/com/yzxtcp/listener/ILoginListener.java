// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): sign-in
// callback.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
