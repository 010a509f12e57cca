// Stand-in for the Alibaba Cloud Push SDK (a push service: not rebuilt): the push service handle.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
}
