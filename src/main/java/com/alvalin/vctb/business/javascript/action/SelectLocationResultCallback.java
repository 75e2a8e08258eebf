package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.network.model.location.WorkLocation;

public interface SelectLocationResultCallback {

    void onNewLocationResult(WorkLocation location);
}
