/*
 * Single-method callback: cancelOrder receives a String no and an int buy.
 */
package com.soltelix.util;

public interface CancelOrderListener {
    public void cancelOrder(String no,int buy);
}
