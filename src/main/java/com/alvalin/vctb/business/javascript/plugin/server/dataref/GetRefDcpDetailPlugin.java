/*
 * Loads the detail view for one referenced data item in two chained server calls.
 * getDataFromServer requests the model using the item's from-DCP uuid, data hash and data uuid
 * plus the current project id, and turns the reply into a TemplateResponse holding the language,
 * the reference list and the template. Only on success does it call getDetailDataFromServer, which
 * fetches the item's data value by hash and uuid and adds it to that same TemplateResponse before
 * answering. A failure in either call ends the chain with responseError, so the second request is
 * never made after the first fails.
 */
package com.alvalin.vctb.business.javascript.plugin.server.dataref;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.ellazo.ResponseCallback;
import com.alvalin.common.utils.GsonUtils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.response.template.TemplateResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.dataref.DetailRequest;
import com.alvalin.vctb.network.model.datapoint.dataref.DetailResponse;
import com.alvalin.vctb.network.model.datapoint.dataref.FillRefDataResponse;
import com.alvalin.vctb.network.model.datapoint.dataref.ModelRequest;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailResponse;

import java.lang.reflect.Type;

public class GetRefDcpDetailPlugin extends Plugin {
    private final static String METHOD = "dataSource.server.getrefdcpdetail";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetRefDcpDetailPlugin.class.getName());
    }

    private void getDataFromServer(final Request<FillRefDataResponse.ListBean> request){
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();
        FillRefDataResponse.ListBean requestData = request.getData();
        DataPoint dataPoint = mAction.getDataPoint();

        ModelRequest req = new ModelRequest();
        // The model lookup uses the item's from-DCP uuid, whereas the second call sends only the
        // data hash and data uuid.
        req.setDcpUuid(requestData.getFromDcpUuid());
        req.setDataHash(requestData.getDataHash());
        req.setDataUuid(requestData.getDataUuid());
        req.setProjectId(dataPoint.getProjectId());
        DataPointApi.getModelDetail(req, new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<DCPDetailResponse> response = (HttpResult<DCPDetailResponse>)data;
                DCPDetailResponse rsp = (DCPDetailResponse) response.getData();
                TemplateResponse jsbrsp = new TemplateResponse();
                jsbrsp.setLanguage(rsp.getLanguageDetail());
                jsbrsp.setReferenceList(rsp.getModelDetail().getReferenceList());
                jsbrsp.setTemplate(rsp.getModelDetail().getModel());
                // The template object is handed on rather than answered here, so the caller gets a
                // single response, and only after the data value has been filled in too.
                getDetailDataFromServer(request,jsbrsp);
            }
        },(LifecycleProvider) context);
    }


    private void getDetailDataFromServer(final Request<FillRefDataResponse.ListBean> request, final TemplateResponse templateResponse){
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();
        DataPoint dataPoint = mAction.getDataPoint();
        FillRefDataResponse.ListBean requestData = request.getData();

        DetailRequest req = new DetailRequest();
        req.setBizLanguage("");
        req.setDataHash(requestData.getDataHash());
        req.setDataUuid(requestData.getDataUuid());
        req.setProjectId(dataPoint.getProjectId());
        DataPointApi.getRefDataDetail(req, new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<DetailResponse> response = (HttpResult<DetailResponse>)data;
                DetailResponse rsp = (DetailResponse) response.getData();
                // Only the current entry's data value is used, and it is stored unchanged as the
                // template's data.
                Object dataValue = rsp.getCurrent().getDataInfo().getDataValue();
                templateResponse.setData(dataValue);
                responseSuccess(request,templateResponse);
            }
        },(LifecycleProvider) context);
    }

    @Override
    public Response execute(String arguments) {
        // The full generic type is passed to Gson so the data field is built as a
        // FillRefDataResponse.ListBean. A raw Request type would leave it as a map, and reading it
        // as a ListBean in getDataFromServer would fail with a cast error.
        Type onlyType = new TypeToken<Request<FillRefDataResponse.ListBean>>() {}.getType();
        Request<FillRefDataResponse.ListBean> request = GsonUtils.fromJson(arguments, onlyType);
        getDataFromServer(request);
        return null;
    }
}
