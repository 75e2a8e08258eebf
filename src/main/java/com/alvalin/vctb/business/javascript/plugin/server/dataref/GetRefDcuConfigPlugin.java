/*
 * Lists the reference DCP configurations for the script. The request's data goes unchanged to
 * DataPointApi.listRefDcpConfig. On success the server's list is passed straight back as the
 * response body with no wrapper object, unlike the sibling plugins. execute only parses the
 * arguments and starts the call; the answer comes later from the callback.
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
import com.alvalin.vctb.network.model.datapoint.DataPoint;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetRefDcuConfigPlugin extends Plugin {
    private final static String METHOD = "dataSource.server.getrefdcpconfiglist";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetRefDcuConfigPlugin.class.getName());
    }

    private void getDataFromServer(final Request request){
        DataPointAction mAction = (DataPointAction) getAction();
        // The context is cast to LifecycleProvider when the call is made, so the action's context
        // must implement it.
        Context context = mAction.getContext();
        DataPoint dataPoint = mAction.getDataPoint();

        DataPointApi.listRefDcpConfig(request.getData(), new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseSuccess(request,"");
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult response = (HttpResult)data;
                // The reply data must be an ArrayList or this cast throws ClassCastException; the
                // list is sent back as it is.
                ArrayList rsp = (ArrayList) response.getData();
                responseSuccess(request,rsp);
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
