package com.alvalin.vctb.business.javascript.action;

/**
 * Opens a session on the PDA's barcode engine, for VIDs or for plain text, until endInfrarScan.
 */
public interface InfrarScanAction {

    void startInfrarScan(String requestId, boolean isSingle, InfrarScanResultCallback callback);

    void startInfrarScanText(String requestId, String bizType, boolean isSingle, InfrarScanTextResultCallback callback);

    void endInfrarScan();
}
