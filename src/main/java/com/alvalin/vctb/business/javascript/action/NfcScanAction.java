package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.VidRequest;

/**
 * Reads VIDs from NFC tags for a page request until endNfcScan.
 */
public interface NfcScanAction {

    void startNfcScan(String requestId, VidRequest vidRequest, NfcSingleResultCallback callback);

    void endNfcScan();
}
