/*
 * Holder for one DataPoint, set only in the constructor and read through getPoint.
 */
package com.alvalin.vctb.business.datapoint.submitrecord.model;

import com.alvalin.vctb.network.model.datapoint.DataPoint;

public class DataPointHolder {
    private DataPoint point;

    public DataPointHolder(DataPoint point) {
        this.point = point;
    }

    public DataPoint getPoint() {
        return point;
    }
}
