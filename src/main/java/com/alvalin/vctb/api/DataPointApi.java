/*
 * Business-unit, project, data-model, vid, SKU, collection and data-reference endpoints of the app
 * backend, in the style of DataPointRequests: each static method names a fixed path on the
 * workspace base from AppConfig, the request body and the HttpResult payload type, and hands the
 * call to RequestExecutor with AccountApi's headers, the caller's ResponseCallback and lifecycle
 * provider. Calls without a request object send an empty POST.
 */
package com.alvalin.vctb.api;

import net.ellazo.RequestExecutor;
import net.ellazo.ResponseCallback;

import com.google.gson.reflect.TypeToken;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.bu.BuResponse;
import com.alvalin.vctb.network.model.buid.BuIdResponse;
import com.alvalin.vctb.network.model.config.ConfigResponse;
import com.alvalin.vctb.network.model.datapoint.BindCollectionPreCheckRequest;
import com.alvalin.vctb.network.model.datapoint.BindCollectionSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.BindSkuPreCheckRequest;
import com.alvalin.vctb.network.model.datapoint.CheckVidProjectAccessRequest;
import com.alvalin.vctb.network.model.datapoint.CheckVidProjectAccessResponse;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;
import com.alvalin.vctb.network.model.datapoint.RequestNoResponse;
import com.alvalin.vctb.network.model.datapoint.SkuBatchListResponse;
import com.alvalin.vctb.network.model.datapoint.SkuSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.VidResult;
import com.alvalin.vctb.network.model.datapoint.common.ListBean;
import com.alvalin.vctb.network.model.datapoint.custom.Custom2VidRequest;
import com.alvalin.vctb.network.model.datapoint.custom.Custom2VidResponse;
import com.alvalin.vctb.network.model.datapoint.custom.CustomRange2VidRequest;
import com.alvalin.vctb.network.model.datapoint.custom.RegexResponse;
import com.alvalin.vctb.network.model.datapoint.dataref.DetailRequest;
import com.alvalin.vctb.network.model.datapoint.dataref.DetailResponse;
import com.alvalin.vctb.network.model.datapoint.dataref.FillRefDataRequest;
import com.alvalin.vctb.network.model.datapoint.dataref.FillRefDataResponse;
import com.alvalin.vctb.network.model.datapoint.dataref.ModelRequest;
import com.alvalin.vctb.network.model.datapoint.dataref.RefDataBuResponse;
import com.alvalin.vctb.network.model.datapoint.dataref.RefDcpConfigResponse;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailRequest;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailResponse;
import com.alvalin.vctb.network.model.datapoint.query.VidInfoResponse;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListRequest;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListResponse;
import com.alvalin.vctb.network.model.file.UploadFileResponse;
import com.alvalin.vctb.network.model.project.DataPointPermissionResponse;
import com.alvalin.vctb.network.model.project.ProjectRequest;
import com.alvalin.vctb.network.model.project.ProjectResponse;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state: every call builds a new header map through AccountApi.buildHeaders, so a token
 * saved after login is used from the next call on without any reset.
 */
public class DataPointApi {

    /**
     * POSTs body as JSON (or an empty POST when body is null) to the workspace base plus path.
     */
    private static void post(String path, Object body, Type responseType, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The same token and lang headers as the account calls.
        HashMap<String, String> headers = AccountApi.buildHeaders();
        // The path, which starts with a slash, is joined to the AppConfig base with no separator
        // handling.
        String api = AppConfig.getWorkspaceUrl() + path;
        // Always empty here; every value travels in the JSON body or in the URL path.
        HashMap<String, String> params = new HashMap<>();
        // A null body selects the bodiless post (for example listBu). Any non-null object, even an
        // empty map, goes out as JSON through postJson.
        if (body == null) {
            RequestExecutor.post(api, headers, params, responseType, onResponseCallback, lifecycle);
        } else {
            RequestExecutor.postJson(api, headers, params, body, responseType, onResponseCallback, lifecycle);
        }
    }

    /**
     * Builds the single-field object {"projectId": id} used by listDataPoints and
     * queryDataPointPermission. A null id is stored as a null map value.
     */
    private static HashMap<String, String> projectBody(String projectId) {
        HashMap<String, String> body = new HashMap<>();
        body.put("projectId", projectId);
        return body;
    }

    /**
     * 业务单元列表
     */
    public static void listBu(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The data is a JSON array decoded into ArrayList<BuResponse>. The anonymous TypeToken
        // subclass keeps the generic arguments that erasure would otherwise drop.
        post("/operatorapi/v2/bu/list", null, new TypeToken<HttpResult<ArrayList<BuResponse>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 业务单元的应用和渠道
     */
    public static void getBuChannelInfo(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // No body is sent; the data is a single BuIdResponse object, not a list.
        post("/operatorapi/v2/bu/channel", null, new TypeToken<HttpResult<BuIdResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 配置项
     */
    public static void getConfig(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The data is typed as List rather than ArrayList, so the concrete list class is left to
        // the JSON decoder.
        post("/operatorapi/v2/config/list", null, new TypeToken<HttpResult<List<ConfigResponse>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 证件号校验规则
     */
    public static void getIdNoRegex(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // An empty POST whose data is one RegexResponse object.
        post("/operatorapi/v2/config/idNoRegex", null, new TypeToken<HttpResult<RegexResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 项目列表
     */
    public static void listProjects(ProjectRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The caller's ProjectRequest is sent as it is; a null request falls back to an empty POST
        // in post.
        post("/operatorapi/v2/project/list", request, new TypeToken<HttpResult<ProjectResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 项目的数据点(流程实例)列表
     */
    public static void listDataPoints(String projectId, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The body is {"projectId": ...} and the data is an array of DataPointResponse.
        post("/operatorapi/v2/datapoint/list", projectBody(projectId), new TypeToken<HttpResult<ArrayList<DataPointResponse>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 数据模型权限
     */
    public static void queryDataPointPermission(String projectId, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Same body as listDataPoints; only the path and the element type of the returned array
        // differ.
        post("/operatorapi/v2/datapoint/permission", projectBody(projectId), new TypeToken<HttpResult<ArrayList<DataPointPermissionResponse>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 数据模型详情
     */
    public static void getDcpDetail(String modelUuid, String processCode, String version, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The three identifiers are copied into a new request object, so callers pass plain
        // strings.
        DCPDetailRequest request = new DCPDetailRequest();
        request.setModelUuid(modelUuid);
        request.setProcessCode(processCode);
        request.setVersion(version);
        // The DCPDetailResponse payload type is shared with getModelDetail.
        post("/operatorapi/v2/datamodel/detail", request, new TypeToken<HttpResult<DCPDetailResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * vid 信息
     */
    public static void getVidInfo(String vid, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // A one-field JSON object {"vid": vid}.
        HashMap<String, String> body = new HashMap<>();
        body.put("vid", vid);
        post("/operatorapi/v2/vid/info", body, new TypeToken<HttpResult<VidInfoResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 上传文件 (multipart, part "file")
     */
    public static void uploadResource(String filePath, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = AccountApi.buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/file/upload";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<UploadFileResponse>>() {
        }.getType();
        // Calls RequestExecutor.upload with the file path directly, so it bypasses the
        // JSON-or-empty choice in post; the headers still carry the token.
        RequestExecutor.upload(api, headers, params, filePath, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 自定义编号区间
     */
    public static void customIdBuild(CustomRange2VidRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The range request returns the same Custom2VidResponse shape as customIdToVids.
        post("/operatorapi/v2/customid/range", request, new TypeToken<HttpResult<Custom2VidResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 自定义编号转 vid
     */
    public static void customIdToVids(Custom2VidRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Differs from customIdBuild only in path and request type.
        post("/operatorapi/v2/customid/vids", request, new TypeToken<HttpResult<Custom2VidResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 绑定或解绑集合
     */
    public static void bindCollection(BindCollectionSubmitRequest request, Boolean isBind, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Only Boolean.TRUE selects bind; false and null both select unbind, so a null isBind
        // unbinds the collection.
        String path = Boolean.TRUE.equals(isBind) ? "/operatorapi/v2/collection/bind" : "/operatorapi/v2/collection/unbind";
        // Both the bind and unbind paths decode into RequestNoResponse.
        post(path, request, new TypeToken<HttpResult<RequestNoResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 提交 SKU 绑定
     */
    public static void submitSku(SkuSubmitRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Uses the same RequestNoResponse payload as bindCollection.
        post("/operatorapi/v2/sku/submit", request, new TypeToken<HttpResult<RequestNoResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * SKU 绑定预检
     */
    public static void preCheckBindSku(String projectId, List<String> vidList, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        BindSkuPreCheckRequest request = new BindSkuPreCheckRequest();
        request.setProjectId(projectId);
        request.setVidList(vidList);
        // Returns one VidResult per checked vid in an ArrayList, the same payload type as the two
        // collection prechecks.
        post("/operatorapi/v2/sku/precheck", request, new TypeToken<HttpResult<ArrayList<VidResult>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 集合绑定预检
     */
    public static void preCheckBindCollection(String projectId, String bigVid, List<String> vidList, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The bind precheck shares collectionBody and its payload type with the unbind precheck;
        // only the path differs.
        post("/operatorapi/v2/collection/precheck/bind", collectionBody(projectId, bigVid, vidList), new TypeToken<HttpResult<ArrayList<VidResult>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 集合解绑预检
     */
    public static void preCheckUnbindCollection(String projectId, String bigVid, List<String> vidList, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Same body and payload as preCheckBindCollection, sent to the unbind precheck path.
        post("/operatorapi/v2/collection/precheck/unbind", collectionBody(projectId, bigVid, vidList), new TypeToken<HttpResult<ArrayList<VidResult>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * Packs the project, the parent bigVid and the member vids into one request for both
     * prechecks.
     */
    private static BindCollectionPreCheckRequest collectionBody(String projectId, String bigVid, List<String> vidList) {
        BindCollectionPreCheckRequest request = new BindCollectionPreCheckRequest();
        request.setProjectId(projectId);
        request.setBigVid(bigVid);
        request.setVidList(vidList);
        return request;
    }

    /**
     * 设置 vid 的项目归属
     */
    public static void setProjectAccess(String projectId, List<String> vidList, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The data is typed as Object, so whatever the reply carries is not mapped to a model
        // class.
        post("/operatorapi/v2/vid/access/set", accessBody(projectId, vidList), new TypeToken<HttpResult<Object>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 查询 vid 的项目归属
     */
    public static void checkVidProjectAccess(String projectId, List<String> vidList, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Same body as setProjectAccess; the reply data is decoded into
        // CheckVidProjectAccessResponse.
        post("/operatorapi/v2/vid/access/check", accessBody(projectId, vidList), new TypeToken<HttpResult<CheckVidProjectAccessResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * One request class is shared by the set and the check of vid project access.
     */
    private static CheckVidProjectAccessRequest accessBody(String projectId, List<String> vidList) {
        CheckVidProjectAccessRequest request = new CheckVidProjectAccessRequest();
        request.setProjectId(projectId);
        request.setVidList(vidList);
        return request;
    }

    /**
     * 引用数据预览
     */
    public static void fillRefData(FillRefDataRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The caller builds the FillRefDataRequest; the data decodes into FillRefDataResponse.
        post("/operatorapi/v2/dataref/fill", request, new TypeToken<HttpResult<FillRefDataResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 引用数据的模型
     */
    public static void getModelDetail(ModelRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Decodes into DCPDetailResponse, the same model type getDcpDetail returns.
        post("/operatorapi/v2/dataref/model", request, new TypeToken<HttpResult<DCPDetailResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 引用数据详情
     */
    public static void getRefDataDetail(DetailRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The caller's DetailRequest is sent as JSON; the data decodes into DetailResponse.
        post("/operatorapi/v2/dataref/detail", request, new TypeToken<HttpResult<DetailResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 引用数据列表; the page's request object is sent as it is.
     */
    public static void listDynamicRefData(Object request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Rows stay untyped as ListBean<Object>. A null request turns this into an empty POST in
        // post.
        post("/operatorapi/v2/dataref/list", request, new TypeToken<HttpResult<ListBean<Object>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 引用数据的来源业务单元
     */
    public static void listRefBu(Object request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The request is an untyped Object and is serialised as it is; the data decodes into
        // ListBean<RefDataBuResponse>.
        post("/operatorapi/v2/dataref/bulist", request, new TypeToken<HttpResult<ListBean<RefDataBuResponse>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * 引用配置
     */
    public static void listRefDcpConfig(Object request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // Returns a plain array of RefDcpConfigResponse rather than a ListBean page.
        post("/operatorapi/v2/dataref/config", request, new TypeToken<HttpResult<ArrayList<RefDcpConfigResponse>>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * SKU 列表
     */
    public static void listSku(SkuListRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // listSku and listSkuBatch take the same SkuListRequest but decode into different payload
        // types.
        post("/operatorapi/v2/sku/list", request, new TypeToken<HttpResult<SkuListResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }

    /**
     * SKU 批次列表
     */
    public static void listSkuBatch(SkuListRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        // The batch list decodes into SkuBatchListResponse instead of SkuListResponse.
        post("/operatorapi/v2/sku/batchlist", request, new TypeToken<HttpResult<SkuBatchListResponse>>() {
        }.getType(), onResponseCallback, lifecycle);
    }
}
