// Stand-in for the WeChat OpenSDK (a sign-in service: not rebuilt): an authorisation request.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
