/*
 * Two-level holder in which the outer object carries four String values and a list of RefListBean
 * entries, and each entry carries five String values of its own. Both levels only store and return
 * what they are given, with no checks. getRefList returns null until a list is set, so code
 * walking the entries must handle null as well as an empty list.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

import java.util.List;

/**
 * 数据关联配置返回实体类
 */
public class RefDcpConfigResponse {

    private String dcpUuid;
    private String dcuPath;
    private String modelUuid;
    private String refType;
    /**
     * The list is stored and handed back by reference, not copied. Changes a caller makes to it
     * after setting or getting are seen by every holder of this object.
     */
    private List<RefListBean> refList;

    public String getDcpUuid() {
        return dcpUuid;
    }

    public void setDcpUuid(String dcpUuid) {
        this.dcpUuid = dcpUuid;
    }

    public String getDcuPath() {
        return dcuPath;
    }

    public void setDcuPath(String dcuPath) {
        this.dcuPath = dcuPath;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public List<RefListBean> getRefList() {
        return refList;
    }

    public void setRefList(List<RefListBean> refList) {
        this.refList = refList;
    }

    /**
     * Static nested, so an entry can be created without an outer RefDcpConfigResponse. Three of
     * its fields parallel the outer ones with a ref prefix and two are added, and all five are
     * filled independently of the outer values.
     */
    public static class RefListBean {

        private String refBuUuid;
        private String refDcpUuid;
        private String refDcuPath;
        private String refModelUuid;
        private String refProjectUuid;

        public String getRefBuUuid() {
            return refBuUuid;
        }

        public void setRefBuUuid(String refBuUuid) {
            this.refBuUuid = refBuUuid;
        }

        public String getRefDcpUuid() {
            return refDcpUuid;
        }

        public void setRefDcpUuid(String refDcpUuid) {
            this.refDcpUuid = refDcpUuid;
        }

        public String getRefDcuPath() {
            return refDcuPath;
        }

        public void setRefDcuPath(String refDcuPath) {
            this.refDcuPath = refDcuPath;
        }

        public String getRefModelUuid() {
            return refModelUuid;
        }

        public void setRefModelUuid(String refModelUuid) {
            this.refModelUuid = refModelUuid;
        }

        public String getRefProjectUuid() {
            return refProjectUuid;
        }

        public void setRefProjectUuid(String refProjectUuid) {
            this.refProjectUuid = refProjectUuid;
        }
    }
}
