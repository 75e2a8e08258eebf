package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.text.TextResult;

public interface InfrarScanTextResultCallback {

    void onInfrarScanResult(TextResult textResult, String requestId);
}
