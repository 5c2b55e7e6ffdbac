/*
 * Holds shared non-final static strings, a cache name and the base URL that BusAppClient reads.
 */
package com.fenvolin.bus.homemodule.core;

public class JalrodexBusConstant {
    public static String cacheName = "bus_jalrodex_cache";
    public static String baseUrl = "https://bus-api.example";
}
