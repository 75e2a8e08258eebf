package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.text.TextResult;

import java.util.List;

public interface ScanTextResultCallback {

    void onScanTextResult(String requestId, List<TextResult> textResults);
}
