/*
 * Gson-style reply describing one uploaded file: its hash, location, name, size, type and an
 * upload id. The fields are all lower case, so under default naming the JSON keys are "filehash",
 * "filelocation" and so on, while the camel-case getters are only the Java side.
 */
package com.alvalin.vctb.network.model.file;

public class UploadFileResponse {

    private String filehash;
    private String filelocation;
    private String filename;
    /**
     * The size is kept as a String, so callers must parse it before doing arithmetic on it.
     */
    private String filesize;
    private String filetype;
    /**
     * A primitive int: an absent key reads as 0.
     */
    private int uploadid;

    public String getFileHash() {
        return filehash;
    }

    public String getFileLocation() {
        return filelocation;
    }

    public String getFileName() {
        return filename;
    }

    public String getFileSize() {
        return filesize;
    }

    public String getFileType() {
        return filetype;
    }

    public int getUploadId() {
        return uploadid;
    }

    public void setFileHash(String filehash) {
        this.filehash = filehash;
    }

    public void setFileLocation(String filelocation) {
        this.filelocation = filelocation;
    }

    public void setFileName(String filename) {
        this.filename = filename;
    }

    public void setFileSize(String filesize) {
        this.filesize = filesize;
    }

    public void setFileType(String filetype) {
        this.filetype = filetype;
    }

    public void setUploadId(int uploadid) {
        this.uploadid = uploadid;
    }
}
