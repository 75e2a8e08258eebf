/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location.BDAbstractLocationListener):
 * LocationClient calls it with each result, on the main thread.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
