/*
 * Queries the list of referenceable projects. execute parses the arguments without a type
 * argument, so the data arrives as a Gson LinkedTreeMap. getRefProjectListRequest reads the
 * optional fields from that map into a paged RefProjectListRequest. getDataFromServer sends that
 * request through DataPointRequests and wraps the ListBean's list in a GetRefProjectListResponse.
 * The reply is delivered from the callback, not from execute.
 */
package com.alvalin.vctb.business.javascript.plugin.server.dataref;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.ellazo.ResponseCallback;
import com.alvalin.common.utils.GsonUtils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.response.dataref.GetRefProjectListResponse;
import com.alvalin.vctb.network.model.datapoint.common.ListBean;
import com.alvalin.vctb.network.model.datapoint.dataref.RefProjectListRequest;

import java.lang.reflect.Type;
import java.util.List;

public class GetRefProjectListPlugin extends Plugin {
    private final static String METHOD = "dataSource.server.getrefprojectlist";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetRefProjectListPlugin.class.getName());
    }

    private void getDataFromServer(final Request request){
        DataPointAction mAction = (DataPointAction) getAction();
        Context context = mAction.getContext();

        // Unlike most plugins here, the query is built field by field from the script's data
        // rather than forwarded as the raw data object.
        DataPointRequests.queryRefProjectList(getRefProjectListRequest(request), new ResponseCallback() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                responseError(0,"",request);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<ListBean> response = (HttpResult<ListBean>)data;
                ListBean rspObj = (ListBean) response.getData();
                List rsp = rspObj.getList();
                GetRefProjectListResponse jsbrsp = new GetRefProjectListResponse();
                jsbrsp.setRefProjectList(rsp);
                responseSuccess(request,jsbrsp);
            }
        },(LifecycleProvider) context);
    }

    @NonNull
    private RefProjectListRequest getRefProjectListRequest(Request request) {
        // Gson stores an untyped JSON object as a LinkedTreeMap, so the data must be a JSON
        // object; any other shape fails this cast.
        LinkedTreeMap reqData = (LinkedTreeMap) request.getData();
        int page = 1;
        if (reqData.containsKey("page")) {
            // Gson reads untyped JSON numbers as Double, so page and size are cast to Double and
            // truncated. A page of 3 arrives as 3.0 and becomes 3, and a fractional 2.7 becomes 2.
            // When a key is absent, the defaults are page 1 and size 20.
            page = ((Double)reqData.get("page")).intValue();
        }
        int size = 20;
        if (reqData.containsKey("size")) {
            size = ((Double)reqData.get("size")).intValue();
        }
        String instanceUuid = "";
        // Each string field must be a JSON string when present; a missing key leaves the empty
        // string.
        if (reqData.containsKey("instanceUuid")) {
            instanceUuid = (String)reqData.get("instanceUuid");
        }
        String dcuPath = "";
        if (reqData.containsKey("dcuPath")) {
            dcuPath = (String)reqData.get("dcuPath");
        }
        String projectId = "";
        if (reqData.containsKey("projectId")) {
            projectId = (String)reqData.get("projectId");
        }
        String fromProjectName = "";
        if (reqData.containsKey("fromProjectName")) {
            fromProjectName = (String)reqData.get("fromProjectName");
        }

        RefProjectListRequest req = new RefProjectListRequest();
        // Paging is always requested, and the from-BU uuid is always sent empty, whatever the
        // script supplied.
        req.setNeedPage(true);
        req.setPage(page);
        req.setSize(size);
        req.setInstanceUuid(instanceUuid);
        req.setDcuPath(dcuPath);
        req.setFromBuUuid("");
        req.setProjectId(projectId);
        req.setFromProjectName(fromProjectName);
        return req;
    }

    @Override
    public Response execute(@NonNull String arguments) {
        Type onlyType = new TypeToken<Request>() {}.getType();
        Request request = GsonUtils.fromJson(arguments, onlyType);
        getDataFromServer(request);
        return null;
    }
}
