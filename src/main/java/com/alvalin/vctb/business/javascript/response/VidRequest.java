/*
 * Request parameters carried as strings: applyno, bigVid, bizType, labelType, projectId and
 * vidScene, plus an integer max. isSingle derives its answer from max alone. No field is checked
 * or defaulted, so unset strings stay null and max stays 0.
 */
package com.alvalin.vctb.business.javascript.response;

public class VidRequest {
    private String applyno;
    private String bigVid;
    private String bizType;
    private String labelType;
    private int max;
    private String projectId;
    private String vidScene;

    public String getApplyno() {
        return applyno;
    }

    public String getBigVid() {
        return bigVid;
    }

    public String getBizType() {
        return bizType;
    }

    public String getLabelType() {
        return labelType;
    }

    public int getMax() {
        return max;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getVidScene() {
        return vidScene;
    }

    /**
     * Treats any max of 1 or less as single. max 1 gives true, and so do max 0 (the value when
     * unset) and negative values, while max 2 gives false.
     */
    public boolean isSingle() {
        return max <= 1;
    }

    public void setApplyno(String applyno) {
        this.applyno = applyno;
    }

    public void setBigVid(String bigVid) {
        this.bigVid = bigVid;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setVidScene(String vidScene) {
        this.vidScene = vidScene;
    }
}
