/*
 * Fetches the detail of one data model and hands the outcome to a view. loadDetail takes the view,
 * its lifecycle provider and its context, and checks that the model uuid, version and process code
 * are all present. It then calls the detail API. On success the callback passes the response data,
 * together with the original model info, to showDataModelDetail. On failure it passes the error to
 * handleError, which either reports an expired token or shows a message.
 */
package com.alvalin.vctb.business.datapoint.datamodeldetail;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailResponse;

public class DataModelDetailPresenter extends Presenter<DataModelDetailView, DataModelDetailPresenter> {
    /**
     * The generic network message is the default, so failures that are not API exceptions still
     * show text. For an ApiException the string code decides the outcome: a token-invalid code
     * calls onTokenExpire and returns without calling showError, and any other code replaces the
     * default with its translated standard message.
     */
    private void handleError(Throwable throwable, DataModelDetailView detailView, Context context) {
        String err = context.getString(R.string.network_err);
        if (throwable instanceof ApiException) {
            String errCode = ((ApiException) throwable).getStringCode();
            // 1. token失效
            if (ErrorTranslator.isTokenInvalid(errCode)) {
                detailView.onTokenExpire();
                return;
            }
            // 2. 其他标准错误，直接提示
            err = ErrorTranslator.translateStandardAppError(errCode);
        }
        detailView.showError(err);
    }

    public void loadDetail(DataPointResponse.ProcessDetailBean.DataModelInfosBean dataModelInfo) {
        DataModelDetailView view = getMvpView(DataModelDetailPresenter.class);
        LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        Context context = view.getContext();
        String modelUuid = dataModelInfo.getModelUuid();
        String version = dataModelInfo.getVersion();
        String flowCode = dataModelInfo.getProcessCode();
        // If any of the three identifiers is null or empty, the network call is skipped and the
        // server-error string is shown instead.
        if (TextUtils.isEmpty(modelUuid) ||
                TextUtils.isEmpty(version) ||
                TextUtils.isEmpty(flowCode)) {
            view.showError(context.getString(R.string.server_error));
            return;
        }
        DataPointApi.getDcpDetail(modelUuid, flowCode, version, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback delivers a plain Object, so this unchecked cast assumes the result
                // is an HttpResult of DCPDetailResponse.
                HttpResult<DCPDetailResponse> result = (HttpResult<DCPDetailResponse>) o;
                DCPDetailResponse detailResponse = result.getData();
                // The original model info goes back to the view alongside the response, so the
                // view has both without keeping its own copy.
                view.showDataModelDetail(detailResponse, dataModelInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                // The base onError runs first, then this presenter's own error routing.
                super.onError(throwable);
                handleError(throwable, view, context);
            }
        }, provider);
    }
}
