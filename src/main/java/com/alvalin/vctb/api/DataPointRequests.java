/*
 * Wraps each data-point endpoint in a static method that builds one HTTP call and passes it to
 * RequestExecutor, along with the caller's ResponseCallback and lifecycle provider. Every method
 * follows the same steps. It takes headers from AccountApi.buildHeaders, forms a URL by appending
 * a fixed path to a base from AppConfig, and creates an empty params map. It then builds a Gson
 * TypeToken naming the HttpResult payload type that the response is read as. The methods keep no
 * state, so they can be called in any order.
 */
package com.alvalin.vctb.api;

import net.ellazo.RequestExecutor;
import net.ellazo.ResponseCallback;

import com.google.gson.reflect.TypeToken;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailRequest;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailResult;
import com.alvalin.vctb.network.model.datapoint.RemoveDraftRequest;
import com.alvalin.vctb.network.model.datapoint.RemoveDraftResponse;
import com.alvalin.vctb.network.model.datapoint.RequestNoResponse;
import com.alvalin.vctb.network.model.datapoint.common.ListBean;
import com.alvalin.vctb.network.model.datapoint.dataref.RefProjectListRequest;
import com.alvalin.vctb.network.model.datapoint.dataref.RefProjectListResponse;
import com.alvalin.vctb.network.model.datapoint.record.CommonRecordRequest;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListResponse;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Request;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Response;
import com.alvalin.vctb.network.model.datapoint.v2.DcpSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.v2.SkuListV2Request;
import com.alvalin.vctb.network.model.datapoint.v2.V2CommonRecordResponse;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Has no fields, and nothing here creates an instance; callers use only the static methods.
 */
public class DataPointRequests {

    /**
     * Passes the draft-removal request to postJson as its body argument on the workspace host,
     * with the reply typed as HttpResult<RemoveDraftResponse>.
     */
    public static void removeDraft(RemoveDraftRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/standard/rmdraft";
        // An empty map is still needed because postJson takes a params argument; none of the
        // methods here put entries into it.
        HashMap<String, String> params = new HashMap<>();
        // The anonymous TypeToken subclass is needed because generic type arguments are erased at
        // runtime; getType keeps the full HttpResult<RemoveDraftResponse> so the parser can build
        // the nested payload.
        Type responseType = new TypeToken<HttpResult<RemoveDraftResponse>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }


    /**
     * 查询参考工程列表
     */
    public static void queryRefProjectList(RefProjectListRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/inbound/configList";
        HashMap<String, String> params = new HashMap<>();
        // The payload is wrapped twice, HttpResult around ListBean around RefProjectListResponse,
        // so the callback gets a list container rather than a single item.
        Type responseType = new TypeToken<HttpResult<ListBean<RefProjectListResponse>>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 服务实例项目开关
     */
    public static void queryServiceProjectOpenFlag(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/service/serviceInstanceProjectOpenFlag";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<String>>() {
        }.getType();
        // Unlike the other methods, this one calls post with no request object, only the shared
        // headers and the empty params map, and the payload is read as a plain String.
        RequestExecutor.post(api, headers, params, responseType, onResponseCallback, lifecycle);
    }


    /**
     * 查询可用标签列表
     */
    public static void queryUsableTagList(CustomIdV2Request request, String cmd, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        // applyNo is added after the shared headers are built, so cmd travels with the standard
        // account headers on this request only; if buildHeaders already held an applyNo entry, put
        // replaces it with cmd.
        headers.put("applyNo", cmd);
        // The only method that targets the mobile API base instead of the workspace base.
        String api = AppConfig.getMobileApiUrl() + "/supplychainapi/v1/tagQuery/getUsableTagList";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<CustomIdV2Response>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 获取sku列表
     */
    public static void querySkuList(SkuListV2Request request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/commondata/skuList";
        HashMap<String, String> params = new HashMap<>();
        // The request model is the v2 SkuListV2Request, but the response is read as
        // SkuListResponse from the sku package; changing either one changes what is sent or the
        // shape that is parsed.
        Type responseType = new TypeToken<HttpResult<SkuListResponse>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }


    /**
     * 数据详情
     */
    public static void queryDataDetail(DataQueryDetailRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/query/detail";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<DataQueryDetailResult>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 数据查询
     */
    public static void queryCommonRecordList(CommonRecordRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        // Shares the /operatorapi/v2/query prefix with queryDataDetail and differs only in ending
        // with list instead of detail.
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/query/list";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<V2CommonRecordResponse>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }


    /**
     * 录入DCP
     */
    public static void submitDcp(DcpSubmitRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        // Shares the /operatorapi/v2/standard prefix with removeDraft; the parsed result carries
        // only a RequestNoResponse.
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/standard/submit";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<RequestNoResponse>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }


}
