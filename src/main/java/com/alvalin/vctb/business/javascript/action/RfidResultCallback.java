package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.VidStatus;

import java.util.List;

public interface RfidResultCallback {

    void onRfidResult(List<VidStatus> vidStatusList, String requestId);
}
