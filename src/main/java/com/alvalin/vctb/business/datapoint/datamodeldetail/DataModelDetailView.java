/*
 * Callbacks driven by the data model detail presenter: detail results, error messages and the
 * inherited token-expiry hook.
 */
package com.alvalin.vctb.business.datapoint.datamodeldetail;

import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailResponse;

public interface DataModelDetailView extends TokenExpireCallback {
    void showDataModelDetail(DCPDetailResponse detailResponse, DataPointResponse.ProcessDetailBean.DataModelInfosBean dataModelInfo);
    void showError(String msg);
}
