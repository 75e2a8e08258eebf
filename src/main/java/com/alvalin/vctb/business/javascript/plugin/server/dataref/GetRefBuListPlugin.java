/*
 * Forwards a script request for referenced business-unit lists to DataPointApi.listRefBu, passing
 * the request's data payload through unchanged. The list inside the server's ListBean is returned
 * in a GetDataRefBuResponse. The call is asynchronous: execute returns null, and the caller is
 * answered only from the success or error callback.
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
import com.alvalin.vctb.business.javascript.response.dataref.GetDataRefBuResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.common.ListBean;

import java.lang.reflect.Type;
import java.util.List;

public class GetRefBuListPlugin extends Plugin {
    private final static String METHOD = "dataSource.server.getrefbulist";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetRefBuListPlugin.class.getName());
    }

    private void getDataFromServer(Request request){
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();
        DataPoint dataPoint = mAction.getDataPoint();

        // The data payload, in whatever form Gson parsed it, is sent as the server query. No
        // project id from the action is added, unlike the project-list plugin.
        DataPointApi.listRefBu(request.getData(), new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<ListBean> response = (HttpResult<ListBean>)data;
                // Only the inner list is kept. ListBean's paging fields are dropped here, whereas
                // the reference data-point list plugin copies them.
                ListBean rspObj = (ListBean) response.getData();
                List rsp = rspObj.getList();
                GetDataRefBuResponse jsbrsp = new GetDataRefBuResponse();
                jsbrsp.setBuList(rsp);
                responseSuccess(request,jsbrsp);
            }
        },(LifecycleProvider) context);
    }

    @Override
    public Response execute(String arguments) {
        Type onlyType = new TypeToken<Request>() {}.getType();
        Request request = GsonUtils.fromJson(arguments, onlyType);
        getDataFromServer(request);
        return null;
    }
}
