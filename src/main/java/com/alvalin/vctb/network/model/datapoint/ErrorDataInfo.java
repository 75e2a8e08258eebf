/*
 * Holds the server's refused entries for one submit; each DataBean carries a single vid string.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

/**
 * The vids a submit was refused for.
 */
public class ErrorDataInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String vid;

        public String getVid() {
            return vid;
        }
    }
}
