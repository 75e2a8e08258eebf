/*
 * Response holder for identifier metadata: an authorized-URL value stored as an int, a chain type,
 * a chip type, a URL and a version number. Two string constants give chip type values, and isTc4
 * turns the version number into a yes/no answer.
 */
package com.alvalin.prosdk.network.bean;

public class VidInfoResponse {

    private int authorizedUrl;
    private String chaintype;
    private String chipType;
    private String tcUrl;
    private int tcVersion;

    public static final String CHIP_NTAG213 = "NTAG213";
    public static final String CHIP_QRCODE = "QRCODE";

    public int getAuthorizedUrl() {
        return authorizedUrl;
    }

    public String getChaintype() {
        return chaintype;
    }

    public String getChipType() {
        return chipType;
    }

    /**
     * getTc4 returns the raw version number rather than a flag, and setTc4 stores that number.
     */
    public int getTc4() {
        return tcVersion;
    }

    public String getTcUrl() {
        return tcUrl;
    }

    /**
     * Version 4 and above counts: 3 gives false, 4 or 5 gives true, and an unset version of 0
     * gives false.
     */
    public boolean isTc4() {
        return tcVersion >= 4;
    }

    public void setAuthorizedUrl(int authorizedUrl) {
        this.authorizedUrl = authorizedUrl;
    }

    public void setChaintype(String chaintype) {
        this.chaintype = chaintype;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public void setTc4(int tcVersion) {
        this.tcVersion = tcVersion;
    }

    public void setTcUrl(String tcUrl) {
        this.tcUrl = tcUrl;
    }

}
