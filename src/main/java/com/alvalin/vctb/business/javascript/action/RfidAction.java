package com.alvalin.vctb.business.javascript.action;

/**
 * Arms a UHF RFID read session (one tag, or an inventory of up to max tags) until endRfidScan.
 */
public interface RfidAction {

    void startRfidScan(String requestId, boolean isSingle, int max, RfidResultCallback callback);

    void endRfidScan();
}
