/*
 * Receives a read's outcome: shareZone is null on error, and errorMsg is null on success.
 */
package com.alvalin.sensor.biz.share;

public interface ShareZoneNotifier {
    void onReadShareZone(ShareZone shareZone,String errorMsg);
}
