package com.alvalin.vctb.business.javascript.action;

/**
 * Lets the user pick up to count images, videos or other files (by MIME type), uploads them and
 * reports what was stored.
 */
public interface ChooseFileAction {

    void onChooseFile(String mimeType, int count, ChooseFileResultCallback callback);
}
