/*
 * Receives the project's models, already carrying permissions, or a translated error reason, or
 * token expiry, from DataModelPresenter.
 */
package com.alvalin.vctb.business.datapoint.datamodel;

import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;

import java.util.List;

public interface DataModelView extends TokenExpireCallback {
    void onModelsLoaded(List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> list);

    void onLoadError(String reason);
}
