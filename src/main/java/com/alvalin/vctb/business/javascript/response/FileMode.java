/*
 * Describes one file through five string fields: hash, location, name, size and type.
 * FileResponse, ImageResponse and VideoResponse all use it as their element type, so a change here
 * alters all three. Every field is kept as text, size included, and nothing is parsed or checked.
 */
package com.alvalin.vctb.business.javascript.response;

public class FileMode {
    private String filehash;
    private String filelocation;
    private String filename;
    /**
     * Held as a String, not a number, so callers must parse it before doing arithmetic.
     */
    private String filesize;
    private String filetype;

    public String getFilehash() {
        return filehash;
    }

    public String getFilelocation() {
        return filelocation;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public void setFilelocation(String filelocation) {
        this.filelocation = filelocation;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
