/*
 * Answers the script method dataSource.server.skubatchlist with the batch list for one SKU, using
 * two chained network calls. The request data is a SKU data vid. The first call lists the SKUs for
 * the current data point's project, model and instance, and picks the entry whose vid matches. Its
 * callback starts the second call, which lists batches filtered by that entry's biz data id and
 * the data point's version. The result goes back to the caller through responseSuccess or
 * responseError from the callbacks, not through the return value of execute.
 */
package com.alvalin.vctb.business.javascript.plugin.server.sku;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.alvalin.common.utils.GsonUtils;
import net.ellazo.ResponseCallback;

import android.content.Context;

import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.SkuBatchListResponse;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListRequest;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListResponse;

import java.util.List;

public class ServerSkuBatchListPlugin extends Plugin {

  private static final String METHOD = "dataSource.server.skubatchlist";

  /**
   * Pairs METHOD with this class name in a PluginEntry, so the plugin can be looked up by method
   * name.
   */
  public static PluginEntry get() {
    return PluginEntry.get(METHOD, ServerSkuBatchListPlugin.class.getName());
  }

  @Override
  public Response execute(String param) {
    // The parsed request is passed down through both callbacks, so the later answer stays tied to
    // it.
    final Request request = GsonUtils.fromJson(param, Request.class);
    // jsmethod 应该传skudatavid
    findSkuBizDataId(request, (String) request.getData());
    // Always null here; the answer is sent later from the batch-list callback.
    return null;
  }

  /**
   * find skuBizDataId By skuDataVid and get skuBatchList
   */
  private void findSkuBizDataId(final Request request, final String skuDataVid) {
    skuDataVid2BizDataId(skuDataVid, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        // Stays null when no SKU matched, the list was empty or the lookup failed. The batch query
        // still runs in those cases, with a null biz data id.
        String findSkuBizDataId = null;
        if (o != null) {
          SkuListResponse.ListBean listBean = (SkuListResponse.ListBean) o;
          findSkuBizDataId = listBean.getSkuBizDataId();
        }
        getSkuBatchList(request, findSkuBizDataId);
      }
    });
  }

  /**
   * skuvid -> skuBizDataId
   */
  private void skuDataVid2BizDataId(final String skuDataVid, final ResponseCallback netCallBack) {
    // The query scope and the lifecycle both come from the current DataPointAction. The context is
    // cast to LifecycleProvider below, so it must implement that interface.
    DataPointAction action = (DataPointAction) getAction();
    Context context = action.getContext();
    DataPoint dataPoint = action.getDataPoint();
    SkuListRequest skuListRequest = new SkuListRequest();
    skuListRequest.setProjectId(dataPoint.getProjectId());
    skuListRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
    skuListRequest.setInstanceUuid(dataPoint.getInstanceUuid());
    skuListRequest.setQueryType(1);
    DataPointApi.listSku(skuListRequest, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        HttpResult httpResult = (HttpResult) o;
        SkuListResponse skuListResponse = (SkuListResponse) httpResult.getData();
        // Only the first entry whose vid equals skuDataVid exactly (case-sensitive) is taken.
        SkuListResponse.ListBean findListBean = null;
        if (skuListResponse == null) {
          if (netCallBack != null) {
            netCallBack.onSuccess(null);
          }
          return;
        }
        List<SkuListResponse.ListBean> list = skuListResponse.getList();
        if (list == null || list.isEmpty()) {
          if (netCallBack != null) {
            netCallBack.onSuccess(null);
          }
          return;
        }
        for (SkuListResponse.ListBean listBean : list) {
          if (skuDataVid.equals(listBean.getSkuDataVid())) {
            findListBean = listBean;
            break;
          }
        }
        if (netCallBack != null) {
          netCallBack.onSuccess(findListBean);
        }
      }

      @Override
      public void onError(Throwable throwable) {
        // A failed lookup is passed on as success with null, so the flow does not stop here and
        // moves on to the batch query.
        super.onError(throwable);
        if (netCallBack != null) {
          netCallBack.onSuccess(null);
        }
      }
    }, (LifecycleProvider) context);
  }

  /**
   * get skuBatchList
   */
  private void getSkuBatchList(final Request request, String skuBizDataId) {
    DataPointAction action = (DataPointAction) getAction();
    Context context = action.getContext();
    DataPoint dataPoint = action.getDataPoint();
    String projectId = dataPoint.getProjectId();
    SkuListRequest skuListRequest = new SkuListRequest();
    skuListRequest.setProjectId(projectId);
    skuListRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
    skuListRequest.setInstanceUuid(dataPoint.getInstanceUuid());
    skuListRequest.setSkuBizDataId(skuBizDataId);
    skuListRequest.setQueryType(1);
    // Unlike the SKU lookup, this query also carries the resolved biz data id and the data point's
    // version.
    skuListRequest.setVersion(dataPoint.getVersion());
    DataPointApi.listSkuBatch(skuListRequest, new ResponseCallback() {

      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);
        // Any failure of the batch query answers the request with code 0 and an empty message.
        responseError(0, "", request);
      }

      @Override
      public void onSuccess(Object o) {
        HttpResult httpResult = (HttpResult) o;
        SkuBatchListResponse skuBatchListResponse = (SkuBatchListResponse) httpResult.getData();
        // The response data is forwarded unchanged to the original request.
        responseSuccess(request, skuBatchListResponse);
      }
    }, (LifecycleProvider) context);
  }

}
