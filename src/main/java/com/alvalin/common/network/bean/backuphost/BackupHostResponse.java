/*
 * Holds two string lists, ips and urls. The getters return the stored list objects themselves,
 * which stay null until their setters run.
 */
package com.alvalin.common.network.bean.backuphost;

import java.util.List;

public class BackupHostResponse {
    private List<String> ips;
    private List<String> urls;

    public List<String> getIps() {
        return ips;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
