/*
 * Contract BuPresenter reports to: the BU list on success, a message on failure, and token expiry
 * through TokenExpireCallback.
 */
package com.alvalin.vctb.business.main.bu;

import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.network.model.bu.BuResponse;

import java.util.ArrayList;

public interface BuView extends TokenExpireCallback {
    void showError(String message);
    void showBuList(ArrayList<BuResponse> list);
}
