/*
 * Callbacks for the project-open check, plus token-expiry handling inherited from
 * TokenExpireCallback.
 */
package com.alvalin.vctb.business.datapoint.projectcheck;

import com.alvalin.vctb.base.session.TokenExpireCallback;

public interface ProjectCheckView extends TokenExpireCallback {
    void onPermissionGranted();

    void onCheckFailed(String reason);
}
