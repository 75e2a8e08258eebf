package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.network.model.datapoint.DataPoint;

/**
 * Gives plugins the data point the form page is working on.
 */
public interface DataPointAction extends Action {

    DataPoint getDataPoint();
}
