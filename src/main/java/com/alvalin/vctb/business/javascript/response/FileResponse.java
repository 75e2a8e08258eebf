/*
 * Wraps a list of FileMode entries in the field files, which stays null until set.
 */
package com.alvalin.vctb.business.javascript.response;

import java.util.List;

public class FileResponse {
    private List<FileMode> files;

    public List<FileMode> getFiles() {
        return files;
    }

    public void setFiles(List<FileMode> files) {
        this.files = files;
    }
}
