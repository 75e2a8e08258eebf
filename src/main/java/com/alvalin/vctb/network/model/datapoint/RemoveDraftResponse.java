package com.alvalin.vctb.network.model.datapoint;

/**
 * Reply to a draft removal; status is "true" when the draft was removed.
 */
public class RemoveDraftResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
