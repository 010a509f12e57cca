/*
 * Static fields for a latitude, a longitude and an html status value.
 */
package com.soltelix.jhzhsq.pay.weixin;

public class Constants {
    public static double Lat;
    public static double lng;
    public static int htmlstatus;
}
