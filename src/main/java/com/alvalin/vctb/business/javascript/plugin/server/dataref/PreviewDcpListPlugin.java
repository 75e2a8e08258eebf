/*
 * Asks the server to fill in preview data for a list of referenced items. The script's data is
 * placed unchanged as the data list of a FillRefDataRequest, together with the project id of the
 * action's data point, and sent to DataPointApi.fillRefData. The returned list is wrapped in a
 * FillDataRefResponse. The caller hears back only from the callback.
 */
package com.alvalin.vctb.business.javascript.plugin.server.dataref;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.ellazo.ResponseCallback;
import com.alvalin.common.utils.GsonUtils;

import android.content.Context;

import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.response.dataref.FillDataRefResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.dataref.FillRefDataRequest;
import com.alvalin.vctb.network.model.datapoint.dataref.FillRefDataResponse;

public class PreviewDcpListPlugin extends Plugin {

    private final static String METHOD = "dataSource.server.previewdcplist";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, PreviewDcpListPlugin.class.getName());
    }


    private void getDataFromServer(final Request request){
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();
        Object requestData = request.getData();
        DataPoint dataPoint = mAction.getDataPoint();

        FillRefDataRequest req = new FillRefDataRequest();
        req.setProjectId(dataPoint.getProjectId());
        // The data object is not checked or converted here, so it is sent in whatever form Gson
        // produced when parsing the arguments.
        req.setDataList(requestData);
        DataPointApi.fillRefData(req, new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<FillRefDataResponse> response = (HttpResult<FillRefDataResponse>)data;
                FillRefDataResponse rsp = (FillRefDataResponse) response.getData();
                FillDataRefResponse jsbrsp = new FillDataRefResponse();
                jsbrsp.setPreviewdcplist(rsp.getList());
                responseSuccess(request, jsbrsp);
            }
        },(LifecycleProvider) context);
    }

    @Override
    public Response execute(String arguments) {
        // Request.class gives the same raw parse as the untyped TypeToken used by the other
        // plugins. execute then returns null while the request is still in flight.
        Request request = GsonUtils.fromJson(arguments, Request.class);
        getDataFromServer(request);
        return null;
    }
}
