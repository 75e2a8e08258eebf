package com.alvalin.vctb.business.javascript.action;

import com.google.gson.internal.LinkedTreeMap;

/**
 * Opens the map picker at the position the page sent (lat, lon, address) and reports the place the
 * user confirms.
 */
public interface SelectLocationAction {

    void requestEditLocation(LinkedTreeMap<String, Object> params, SelectLocationResultCallback callback);
}
