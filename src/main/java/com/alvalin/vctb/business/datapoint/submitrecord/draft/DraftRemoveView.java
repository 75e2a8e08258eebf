/*
 * Callbacks a draft-removal screen implements: message display, row removal by position, and token
 * expiry.
 */
package com.alvalin.vctb.business.datapoint.submitrecord.draft;

import com.alvalin.vctb.base.session.TokenExpireCallback;

public interface DraftRemoveView extends TokenExpireCallback {
    void showMessage(String msg);

    void onRemoved(int position);
}
