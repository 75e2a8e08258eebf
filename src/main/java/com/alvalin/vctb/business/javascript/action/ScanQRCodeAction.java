package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.VidRequest;

/**
 * Opens the camera scanner for VIDs, custom-id ranges or plain text; each result is delivered once.
 */
public interface ScanQRCodeAction {

    void startScanQRCode(String requestId, String bizType, int max, VidRequest vidRequest, ScanQRCodeResultCallback callback);

    void startScanText(String requestId, String mode, int max, ScanTextResultCallback callback);

    void startScanCustomIDRangeCode(String requestId, String bizType, int max, VidRequest vidRequest, ScanQRCodeCustomIDRangeCallback callback);
}
