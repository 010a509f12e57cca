/*
 * Callback that receives a response body, or null, with the request id.
 */
package com.soltelix.jhzhsq.base;

public interface HttpListener {

    public abstract void OnResponse(String result, int reqId);
}
