/*
 * Mutable holder of one record: a numeric id plus five strings, fromBuUuid, fromBuName,
 * inBoundConfigId, outBoundId and buUuid. Nothing checks that fromBuUuid and buUuid differ.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class RefDataBuResponse {

    /**
     * This is a primitive int, so an id never set reads 0 and cannot be told apart from a real id
     * of 0. Values above 2147483647 do not fit.
     */
    private int id;
    private String fromBuUuid;
    private String fromBuName;
    private String inBoundConfigId;
    private String outBoundId;
    private String buUuid;

    public int getId() {
        return id;
    }

    public String getFromBuUuid() {
        return fromBuUuid;
    }

    public String getFromBuName() {
        return fromBuName;
    }

    public String getInBoundConfigId() {
        return inBoundConfigId;
    }

    public String getOutBoundId() {
        return outBoundId;
    }

    public String getBuUuid() {
        return buUuid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFromBuUuid(String fromBuUuid) {
        this.fromBuUuid = fromBuUuid;
    }

    public void setFromBuName(String fromBuName) {
        this.fromBuName = fromBuName;
    }

    public void setInBoundConfigId(String inBoundConfigId) {
        this.inBoundConfigId = inBoundConfigId;
    }

    public void setOutBoundId(String outBoundId) {
        this.outBoundId = outBoundId;
    }

    public void setBuUuid(String buUuid) {
        this.buUuid = buUuid;
    }
}
