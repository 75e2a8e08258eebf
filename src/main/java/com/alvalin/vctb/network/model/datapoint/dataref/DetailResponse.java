/*
 * Mutable holder that nests other holders of this package: a CurrentBean wrapping a BasicInfoBean
 * and a DataInfoBean, an AuthInfoBean, and the strings authStatus and lastestDataHash. Reaching
 * the data fields takes a chain such as getCurrent().getDataInfo(), and any link in it can be null
 * if never set.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class DetailResponse {

    private CurrentBean current;
    private String lastestDataHash;
    private String authStatus;
    private AuthInfoBean authInfo;

    public CurrentBean getCurrent() {
        return current;
    }

    public String getLastestDataHash() {
        return lastestDataHash;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public AuthInfoBean getAuthInfo() {
        return authInfo;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public void setLastestDataHash(String lastestDataHash) {
        this.lastestDataHash = lastestDataHash;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthInfo(AuthInfoBean authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Static nested pair of basicInfo and dataInfo that can be created without an enclosing
     * DetailResponse.
     */
    public static class CurrentBean {

        private BasicInfoBean basicInfo;
        private DataInfoBean dataInfo;

        public BasicInfoBean getBasicInfo() {
            return basicInfo;
        }

        public DataInfoBean getDataInfo() {
            return dataInfo;
        }

        public void setBasicInfo(BasicInfoBean basicInfo) {
            this.basicInfo = basicInfo;
        }

        public void setDataInfo(DataInfoBean dataInfo) {
            this.dataInfo = dataInfo;
        }
    }

}
