/*
 * Stand-in for the Baidu map SDK forward geocode result (com.baidu.mapapi.search.geocode; the SDK
 * cannot run here). The app never asks for forward geocoding, so the stand-in never sends one.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
