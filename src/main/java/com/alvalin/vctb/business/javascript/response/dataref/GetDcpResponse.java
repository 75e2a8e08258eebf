/*
 * Reply body wrapping DataPointResponse entries from the network model. The field is typed as
 * ArrayList, so the setter accepts only an ArrayList.
 */
package com.alvalin.vctb.business.javascript.response.dataref;

import com.alvalin.vctb.network.model.datapoint.DataPointResponse;

import java.util.ArrayList;

public class GetDcpResponse {
    /**
     * Package-private, unlike the other fields in these classes, so code in this package can read
     * it without the getter.
     */
    ArrayList<DataPointResponse> dcpList;

    public ArrayList<DataPointResponse> getDcpList() {
        return dcpList;
    }

    public void setDcpList(ArrayList<DataPointResponse> dcpList) {
        this.dcpList = dcpList;
    }
}
