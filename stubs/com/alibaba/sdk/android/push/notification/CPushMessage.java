// Stand-in for the Alibaba Cloud Push SDK (a push service: not rebuilt): a pushed message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
