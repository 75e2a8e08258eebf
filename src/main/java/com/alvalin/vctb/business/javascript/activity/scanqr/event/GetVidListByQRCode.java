/*
 * Carries the vid strings found for scanned custom ids, together with the optional start and end
 * ids of the range they came from. The class only stores the values and offers no setters.
 */
package com.alvalin.vctb.business.javascript.activity.scanqr.event;

import java.util.List;

/**
 * 获取到二维码或者条形码，根据customId获取vid之后，用于传递数据
 * vidList：根据customId获取到vid，支持多个
 * startId：起始的CustomId
 * endId：终止的CustomId
 * 因为大多是处理一个customId
 * startId可以用来当作扫码取到的Id
 */
public class GetVidListByQRCode {
    private List<String> vidList;
    private String startId;
    private String endId;

    public GetVidListByQRCode(List<String> vidList, String startId, String endId) {
        this.vidList = vidList;
        this.startId = startId;
        this.endId = endId;
    }


    /**
     * Used for a single lookup; startId and endId stay null.
     */
    public GetVidListByQRCode(List<String> vidList) {
        this.vidList = vidList;
    }

    public String getEndId() {
        return endId;
    }

    public String getStartId() {
        return startId;
    }

    public List<String> getVidList() {
        return vidList;
    }
}
