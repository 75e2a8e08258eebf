package com.alvalin.vctb.business.launcher.update.download;

import java.io.Serializable;

/**
 * What DownloadService needs for one update: where the package is, who downloads it, and the MD5
 * the downloaded file must have.
 */
public class UpdateAppInfo implements Serializable {

    private String apkFileUrl;
    private Downloader httpManager;
    private String newMd5;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public Downloader getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(Downloader httpManager) {
        this.httpManager = httpManager;
    }

    public String getNewMd5() {
        return newMd5;
    }

    public void setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
    }
}
