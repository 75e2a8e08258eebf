package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.VidStatus;

import java.util.List;

public interface ScanQRCodeResultCallback {

    void onScanQRCodeResult(String requestId, List<VidStatus> vidStatuses);
}
