package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.business.javascript.response.FileMode;

import java.util.List;

/**
 * Receives the uploaded files, or null when the choice or an upload failed.
 */
public interface ChooseFileResultCallback {

    void chooseResult(List<FileMode> files);
}
