/*
 * Fetches a page of referenced data-point entries. The parsed request data is passed as-is to
 * DataPointApi.listDynamicRefData. The reply's ListBean is copied into a GetDataRefResponse with
 * its list plus the exist, page, rows and size fields. The result is delivered from the callback,
 * and execute returns null right after starting the call.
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
import com.alvalin.vctb.business.javascript.response.dataref.GetDataRefResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.common.ListBean;

import java.lang.reflect.Type;
import java.util.List;

public class GetRefDcpListPlugin extends Plugin {
    private final static String METHOD = "dataSource.server.getrefdcplist";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetRefDcpListPlugin.class.getName());
    }

    private void getDataFromServer(final Request request){
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();
        DataPoint dataPoint = mAction.getDataPoint();

        // Paging and filter values are whatever the script supplied in data; this method adds none
        // of its own.
        DataPointApi.listDynamicRefData(request.getData(), new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<ListBean> response = (HttpResult<ListBean>)data;
                ListBean rsp = (ListBean) response.getData();
                List listTemp = rsp.getList();
                GetDataRefResponse jsbrsp = new GetDataRefResponse();
                // The paging fields are copied along with the list, so the script sees the page
                // and size the server returned, along with the exist flag and the rows count.
                jsbrsp.setExist(rsp.isExist());
                jsbrsp.setPage(rsp.getPage());
                jsbrsp.setRows(rsp.getRows());
                jsbrsp.setSize(rsp.getSize());
                jsbrsp.setRefDcpList(listTemp);
                responseSuccess(request,jsbrsp);
            }
        },(LifecycleProvider) context);
    }

    @Override
    public Response execute(String arguments) {
        Type onlyType = new TypeToken<Request>() {}.getType();
        Request request = GsonUtils.fromJson(arguments, onlyType);

        DataPointAction msgAction = (DataPointAction) getAction();

        // Any failure is reported through responseError in the callback, because execute returns
        // before the reply arrives.
        getDataFromServer(request);
        return null;
    }
}
