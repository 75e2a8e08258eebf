/*
 * Answers a script call for the current project's data-point list. execute parses the JSON
 * arguments into a Request, and getDataFromServer asks DataPointApi to list data points for the
 * project id held by the DataPointAction. The callback wraps the returned list in a
 * GetDcpResponse. execute returns null, so the caller hears back only later, through
 * responseSuccess or responseError.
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
import com.alvalin.vctb.business.javascript.response.dataref.GetDcpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetDcpInstanceListPlugin extends Plugin {
    private final static String METHOD = "dataSource.server.getprojectdcplist";

    public static PluginEntry get() {
        // Pairs the script method name above with this class's name, so the plugin can be found by
        // that name.
        return PluginEntry.get(METHOD, GetDcpInstanceListPlugin.class.getName());
    }

    private void getDataFromServer(final Request request){
        // The project id comes from the action's data point, not from the request. The action must
        // be a DataPointAction and its context must implement LifecycleProvider, or these casts
        // throw.
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();
        String projectId = mAction.getDataPoint().getProjectId();
        DataPointApi.listDataPoints(projectId, new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult response = (HttpResult)data;
                ArrayList rsp = (ArrayList) response.getData();
                GetDcpResponse jsbrsp = new GetDcpResponse();
                jsbrsp.setDcpList(rsp);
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
