/*
 * Answers the script method dataSource.server.skulist with the project's SKU list. execute sends
 * an unpaged query scoped only by the data point's project id. From the callback it forwards the
 * server's list, or an error with code 0. getSkuList(Request) queries by project, model and
 * instance. It then passes the response through getSkuList(SkuListResponse). When a bind is being
 * modified, that method merges the data point's own SKU, built from its snapshot and template
 * data, into the list.
 */
package com.alvalin.vctb.business.javascript.plugin.server.sku;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.alvalin.common.utils.GsonUtils;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListRequest;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListResponse;
import com.alvalin.vctb.network.model.datapoint.v2.SkuListV2Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuListPlugin extends Plugin {

  private static final String METHOD = "dataSource.server.skulist";

  public static PluginEntry get() {
    return PluginEntry.get(METHOD, SkuListPlugin.class.getName());
  }

  @Override
  public Response execute(String param) {
    final Request request = GsonUtils.fromJson(param, Request.class);
    // Returns null; the list is sent later from the query callback.
    getSkuListV2(request);
    return null;
  }

  /**
   * join dataPoint`s skuSnapShot
   */
  private SkuListResponse getSkuList(SkuListResponse skulistRes) {
    DataPointAction action = (DataPointAction) getAction();
    DataPoint dataPoint = action.getDataPoint();
    // Merging happens only when a bind is being modified. For any other data point, the response
    // comes back untouched.
    if (!dataPoint.isModify() || !dataPoint.getBiz().equalsIgnoreCase("bind")) {
      return skulistRes;
    }
    String skuBizDataId = dataPoint.getSkuBizDataId();
    if (TextUtils.isEmpty(skuBizDataId)) {
      return skulistRes;
    }
    if (dataPoint.getSkuSnapShot() == null) {
      return skulistRes;
    }
    List<SkuListResponse.ListBean> list = skulistRes.getList();
    // A null list is replaced with an empty one, so the data point's SKU can still be added.
    if (list == null) {
      list = new ArrayList<>();
    }
    SkuListResponse.ListBean findBean = find(skuBizDataId, list);
    // 从快照获取数据
    String skuProductDesc = null;
    String skuProductName = null;
    String skuCode = null;
    String skuMainimage = null;
    String skuDataVid = null;
    String skuDataUuid = null;
    Map<String, ?> skuSnapShotBase = getSkuSnapShotBase(dataPoint);
    // Product fields come from the snapshot's base. If the base is absent, they all stay null and
    // still overwrite a matched entry below.
    if (skuSnapShotBase != null) {
      skuProductDesc = (String) skuSnapShotBase.get("description");
      skuProductName = (String) skuSnapShotBase.get("productname");
      skuCode = (String) skuSnapShotBase.get("skucode");
      // mainimage is read as a map, and only its fileName is kept.
      if (skuSnapShotBase.containsKey("mainimage")) {
        LinkedTreeMap<String, String> mainimage = (LinkedTreeMap<String, String>) skuSnapShotBase
            .get("mainimage");
        skuMainimage = mainimage.get("fileName");
      }
    }
    // 从模板数据获取数据
    Map<String, ?> skuDataValueBase = getSkuDataValueBase(dataPoint);
    if (skuDataValueBase != null) {
      skuDataVid = (String) skuDataValueBase.get("datavid");
      skuDataUuid = (String) skuDataValueBase.get("uuid");
    }
    // 创建对象
    if (findBean == null) {
      SkuListResponse.ListBean bean = new SkuListResponse.ListBean();
      bean.setSkuBizDataId(skuBizDataId);
      bean.setSkuDescription(skuProductDesc);
      bean.setSkuName(skuProductName);
      bean.setSkuCode(skuCode);
      bean.setSkuImage(skuMainimage);
      bean.setSkuDataVid(skuDataVid);
      bean.setSkuDataUuid(skuDataUuid);
      list.add(bean);
    } else {
      findBean.setSkuDescription(skuProductDesc);
      findBean.setSkuName(skuProductName);
      findBean.setSkuCode(skuCode);
      findBean.setSkuImage(skuMainimage);
      findBean.setSkuDataVid(skuDataVid);
      findBean.setSkuDataUuid(skuDataUuid);
    }
    skulistRes.setList(list);
    return skulistRes;
  }

  /**
   * Matches on biz data id, ignoring case. Returns the first match, or null when the list is empty
   * or nothing matches.
   */
  private SkuListResponse.ListBean find(String skuBizDataId, List<SkuListResponse.ListBean> list) {
    SkuListResponse.ListBean findBean = null;
    if (list == null || list.isEmpty()) {
      return findBean;
    }
    for (SkuListResponse.ListBean bean : list) {
      if (skuBizDataId.equalsIgnoreCase(bean.getSkuBizDataId())) {
        findBean = bean;
        break;
      }
    }
    return findBean;
  }

  /**
   * 简单解析 skuSnapShotBase
   */
  private Map<String, ?> getSkuSnapShotBase(DataPoint dataPoint) {
    // When the target type is Object, Gson parses a JSON object into a LinkedTreeMap, and the
    // casts here rely on that. A snapshot with no base key gives null.
    String dataValue = dataPoint.getSkuSnapShot().getDataValue();
    Map<String, Object> dataValueMap = (LinkedTreeMap<String, Object>) GsonUtils
        .fromJson(dataValue, Object.class);
    if (!dataValueMap.containsKey("base")) {
      return null;
    }
    LinkedTreeMap<String, String> skuSnapBase = (LinkedTreeMap<String, String>) dataValueMap
        .get("base");
    return skuSnapBase;
  }

  /**
   * 简单解析 templatedata base 取出产品信息
   */
  private Map<String, ?> getSkuDataValueBase(DataPoint dataPoint) {
    // Returns the first skuinfo entry of the template's base. It returns null when the template
    // parses to null, lacks base or skuinfo, or has an empty skuinfo list.
    String dataValue = dataPoint.getTemplateData();
    Object parsed = GsonUtils.fromJson(dataValue, Object.class);
    if (parsed == null) {
      return null;
    }
    Map<String, Object> dataValueMap = (LinkedTreeMap<String, Object>) parsed;
    if (!dataValueMap.containsKey("base")) {
      return null;
    }
    LinkedTreeMap<String, Object> baseMap = (LinkedTreeMap<String, Object>) dataValueMap.get("base");
    if (!baseMap.containsKey("skuinfo")) {
      return null;
    }
    List<Map<String, ?>> skuinfoBeans = (ArrayList<Map<String, ?>>) baseMap
        .get("skuinfo");
    if (skuinfoBeans != null && !skuinfoBeans.isEmpty()) {
      return skuinfoBeans.get(0);
    }
    return null;
  }

  /**
   * get skuList
   */
  private void getSkuList(final Request request) {
    DataPointAction action = (DataPointAction) getAction();
    Context context = action.getContext();
    DataPoint dataPoint = action.getDataPoint();
    SkuListRequest skuListRequest = new SkuListRequest();
    skuListRequest.setProjectId(dataPoint.getProjectId());
    skuListRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
    skuListRequest.setInstanceUuid(dataPoint.getInstanceUuid());
    skuListRequest.setQueryType(1);
    // 获取 sku snapshot or templatedata
    DataPointApi.listSku(skuListRequest, new ResponseCallback() {
      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);
        responseError(0, "", request);
      }

      @Override
      public void onSuccess(Object o) {
        HttpResult httpResult = (HttpResult) o;
        SkuListResponse skuListResponse = (SkuListResponse) httpResult.getData();
        // The response is merged with the data point's own SKU before it is sent.
        SkuListResponse newResponse = getSkuList(skuListResponse);
        responseSuccess(request, newResponse);
      }
    }, (LifecycleProvider) context);
  }

  /**
   * get skuList of the project, unpaged
   */
  private void getSkuListV2(final Request request) {
    DataPointAction action = (DataPointAction) getAction();
    Context context = action.getContext();
    DataPoint dataPoint = action.getDataPoint();
    // Unlike the other SKU query, this one sets no model or instance uuid and asks for the whole
    // list unpaged.
    SkuListV2Request skuListRequest = new SkuListV2Request();
    skuListRequest.setProjectId(dataPoint.getProjectId());
    skuListRequest.setQueryType(1);
    skuListRequest.setNeedPage(false);
    DataPointRequests.querySkuList(skuListRequest, new ResponseCallback() {
      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);
        // Any failure answers the request with code 0 and an empty message.
        responseError(0, "", request);
      }

      @Override
      public void onSuccess(Object o) {
        HttpResult httpResult = (HttpResult) o;
        SkuListResponse skuListResponse = (SkuListResponse) httpResult.getData();
        responseSuccess(request, skuListResponse);
      }
    }, (LifecycleProvider) context);
  }

}
