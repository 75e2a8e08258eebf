/*
 * Receives only readiness and failure signals from DataPointPresenter; no data is passed through
 * these methods.
 */
package com.alvalin.vctb.business.main.datapoint;

import com.alvalin.vctb.base.session.TokenExpireCallback;

public interface DataPointView extends TokenExpireCallback {
    void showDataPoints();
    void showError();
}
