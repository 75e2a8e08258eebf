package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.VidStatus;

import java.util.List;

public interface ScanQRCodeCustomIDRangeCallback {

    void onScanQRCodeResult(String requestId, List<VidStatus> vidStatuses, String startId, String endId);
}
