// Stand-in for the Alibaba Cloud Push SDK (a push service: not rebuilt): hands out the push service.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
