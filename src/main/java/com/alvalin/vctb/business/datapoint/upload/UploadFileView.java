/*
 * Receives upload results: the response with the path it came from, a ready-to-show error message,
 * or token expiry.
 */
package com.alvalin.vctb.business.datapoint.upload;

import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.network.model.file.UploadFileResponse;

public interface UploadFileView extends TokenExpireCallback {
    void onUploadFileSuccess(UploadFileResponse response,String path);
    void onUploadFileFailed(String errorMessage);
}
