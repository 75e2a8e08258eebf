/*
 * Resolves the SKU and optional batch chosen in a bind form into server ids and submits the
 * binding, through a chain of asynchronous callbacks. Subclasses call skuBinding with the request,
 * data point and draft status. It validates the form data and builds a SkuSubmitRequest.
 * checkVidError may then ask the user to drop error vids, before findBizDataId looks up the SKU
 * entry by its data vid. If the form names a batch, findBatchDataId looks up the batch id next.
 * Each path ends in submitBinding, which reports success or failure.
 */
package com.alvalin.vctb.business.javascript.plugin.server.sku;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.plugin.server.bind.BindCollectionPlugin;
import com.alvalin.vctb.business.javascript.plugin.utils.MapUtils;
import com.alvalin.vctb.business.javascript.request.BindSkuDataRequest;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.ErrorDataInfo;
import com.alvalin.vctb.network.model.datapoint.RequestNoResponse;
import com.alvalin.vctb.network.model.datapoint.SkuBatchListResponse;
import com.alvalin.vctb.network.model.datapoint.SkuSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListRequest;
import com.alvalin.vctb.network.model.datapoint.sku.SkuListResponse;
import com.alvalin.common.log.AliLogUtils;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SkuBindPlugin extends BindCollectionPlugin {

  /**
   * Set by skuBinding and read by checkVidError in the same call, to decide whether error vids
   * need confirming. It is also sent as the data status of the submission.
   */
  private String draftStatus;

  /**
   * resolve the sku ids by data vid, then submit
   */
  private void findBizDataId(final String skuBizDataVid, final String batchBizDataVid,
      final SkuSubmitRequest skuSubmitRequest, final Request request, final Map<String, ?> baseMap) {
    skuDataVid2BizDataId(skuBizDataVid, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        // All three stay null when no SKU matched or the list was empty, and the submission still
        // goes ahead with null ids.
        String postSkuBizDataId = null;
        String postSkuSnapShotId = null;
        String postSkuDataUuid = null;
        if (o != null) {
          SkuListResponse.ListBean listBean = (SkuListResponse.ListBean) o;
          postSkuBizDataId = listBean.getSkuBizDataId();
          postSkuSnapShotId = listBean.getSkuSnapshotUuid();
          postSkuDataUuid = listBean.getSkuDataUuid();
        }
        // The found uuid is written into the first skuinfo entry of baseMap, and baseMap is then
        // attached as the base value.
        if (!TextUtils.isEmpty(postSkuDataUuid)) {
          setSkuDataUuid(baseMap, postSkuDataUuid);
        }
        // put base
        skuSubmitRequest.setBaseValue(baseMap);
        // put data
        skuSubmitRequest.setSkuBizDataId(postSkuBizDataId);
        skuSubmitRequest.setSkuSnapShotId(postSkuSnapShotId);
        // The batch lookup needs the SKU biz id that was just resolved, so it can only start here,
        // inside the SKU callback.
        if (!TextUtils.isEmpty(batchBizDataVid)) {
          findBatchDataId(postSkuBizDataId, batchBizDataVid, skuSubmitRequest, request);
        } else {
          /**
           * submit binding
           */
          submitBinding(skuSubmitRequest);
        }
      }
    });
  }

  private void findBatchDataId(String skuBizDataId, String batchBizDataVid,
      final SkuSubmitRequest skuSubmitRequest, final Request request) {
    skuBatchDataVid2BizDataId(skuBizDataId, batchBizDataVid, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        String postBatchBizDataId = null;
        if (o != null) {
          // The lookup delivers the batch id as a String, or null when nothing matched or the
          // query failed.
          postBatchBizDataId = (String) o;
        }
        skuSubmitRequest.setBatchBizDataId(postBatchBizDataId);
        /**
         * submit binding
         */
        submitBinding(skuSubmitRequest);
      }
    });
  }

  /**
   * Returns the datavid of the first batchinfo entry only. A missing key, an empty list, a null
   * entry or a cast failure all give an empty string, and then the flow skips the batch lookup.
   */
  private String getBatchBizDataVid(Map<String, ?> baseMap) {
    String skuBatchDataVid = "";
    try {
      List<BindSkuDataRequest.BaseBean.BatchinfoBean> batchinfoBeans =
          (List<BindSkuDataRequest.BaseBean.BatchinfoBean>) baseMap.get("batchinfo");
      if (batchinfoBeans != null && !batchinfoBeans.isEmpty()) {
        BindSkuDataRequest.BaseBean.BatchinfoBean batchinfoBean = batchinfoBeans.get(0);
        if (batchinfoBean != null) {
          skuBatchDataVid = batchinfoBean.getDatavid();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return skuBatchDataVid;
  }

  /**
   * Follows the same rule for the first skuinfo entry. A missing datavid gives null, and
   * skuBinding rejects both null and empty values.
   */
  private String getSkuBizDataVid(Map<String, ?> baseMap) {
    String skuDataVid = "";
    try {
      List<Map<String, String>> skuinfoBeans = (List<Map<String, String>>) baseMap.get("skuinfo");
      if (skuinfoBeans != null && !skuinfoBeans.isEmpty()) {
        Map<String, String> skuinfoBean = skuinfoBeans.get(0);
        if (skuinfoBean != null) {
          skuDataVid = skuinfoBean.get("datavid");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return skuDataVid;
  }

  /**
   * vidlist is nested: baseMap holds a map under "vidlist", and that map's own "vidlist" key holds
   * the list. Returns null when it is absent or a cast fails.
   */
  private List<String> getVidList(Map<String, ?> data) {
    List<String> vidlist = null;
    try {
      Map<String, ?> vidlistData = (Map<String, ?>) data.get("vidlist");
      if (vidlistData != null) {
        vidlist = (List<String>) vidlistData.get("vidlist");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return vidlist;
  }

  private void checkVidError(final Request request, final Map<String, ?> baseMap,
      final String batchBizDataVid, final String skuBizDataVid,
      final SkuSubmitRequest skuSubmitRequest) {
    final DataPointAction dataPointAction = (DataPointAction) getAction();
    final DataPoint dataPoint = dataPointAction.getDataPoint();
    final List<ErrorDataInfo.DataBean> errorVIdList = dataPoint.getErrorVidList();
    final List<String> vidList = getVidList(baseMap);
    // An absent or empty vid list ends the flow with an invalid-parameter failure, before any
    // network call.
    if (vidList == null || vidList.isEmpty()) {
      logParameterFailed("vidlist = null", AliLogUtils.getCurrentStackTraceElement());
      failed(R.string.tc_standardapp_InvalidRequestParamsException);
      return;
    }
    // 二次保存 && 有错误 -> 包含错误vid ? 需要提示 : 直接调用接口
    if (TextUtils.equals(draftStatus, "SUBMIT") && (errorVIdList != null && !errorVIdList
        .isEmpty()) && checkIsContainErrorView(vidList, errorVIdList)) {
      // The loading dialog is hidden while the user decides. Choosing no leaves it hidden and
      // submits nothing.
      dismissLoadingDialog();
      final int size = vidList.size();
      final int total = errorVIdList.size();
      // The dialog is given the count of vids in the form and the count of error vids on the data
      // point, for example 5 and 2.
      showVidListErrorDialog(size, total, new MsgDialog.MsgDialogListener() {
        @Override
        public void yes() {
          // When no vid is left after the error vids are removed, confirming reloads instead of
          // submitting.
          // Error vids are removed and the remaining list is written back into baseMap before
          // submitting, so the server never receives them.
          List<String> strings = cleanVidList(vidList, errorVIdList);
          if (strings.isEmpty()) {
            reload();
            return;
          }
          showLoadingDialog();
          // 更新 baseinfo 中的 vidlist
          putCleanedVidList(strings, baseMap);
          // The same submit request and baseMap carry on, and baseMap now holds the cleaned list.
          findBizDataId(skuBizDataVid, batchBizDataVid, skuSubmitRequest, request, baseMap);
        }

        @Override
        public void no() {
        }
      });
    } else {
      findBizDataId(skuBizDataVid, batchBizDataVid, skuSubmitRequest, request, baseMap);
    }
  }

  /**
   * Replaces the inner list in place, using the same nested layout that getVidList reads. If the
   * outer "vidlist" entry is missing, nothing changes.
   */
  private void putCleanedVidList(List<String> vidList, Map<String, ?> baseMap) {
    try {
      Map<String, ?> vidlistData = (Map<String, ?>) baseMap.get("vidlist");
      if (vidlistData != null) {
        Map<String, List<String>> vVidInfo = (Map<String, List<String>>) vidlistData;
        vVidInfo.put("vidlist", vidList);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * skuBatchvid -> skuBatchBizDataId
   */
  private void skuBatchDataVid2BizDataId(final String skuBizDataId, final String batchDataVid,
      final ResponseCallback netCallBack) {
    DataPointAction action = (DataPointAction) getAction();
    Context context = action.getContext();
    DataPoint dataPoint = action.getDataPoint();
    String projectId = dataPoint.getProjectId();
    SkuListRequest skuListRequest = new SkuListRequest();
    skuListRequest.setProjectId(projectId);
    skuListRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
    skuListRequest.setInstanceUuid(dataPoint.getInstanceUuid());
    // Here, as in the batch list plugin, the query is filtered by the SKU biz id.
    skuListRequest.setSkuBizDataId(skuBizDataId);
    skuListRequest.setQueryType(1);
    DataPointApi.listSkuBatch(skuListRequest, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        HttpResult httpResult = (HttpResult) o;
        SkuBatchListResponse listResponse = (SkuBatchListResponse) httpResult.getData();
        String findBatchBizDataId = null;
        // Empty responses and failed queries both reach the callback as null, so the submission
        // continues without a batch id.
        if (listResponse == null) {
          if (netCallBack != null) {
            netCallBack.onSuccess(null);
          }
          return;
        }
        List<SkuBatchListResponse.ListBean> list = listResponse.getList();
        if (list == null || list.isEmpty()) {
          if (netCallBack != null) {
            netCallBack.onSuccess(null);
          }
          return;
        }
        for (SkuBatchListResponse.ListBean listBean : list) {
          // Each entry's data uuid is compared with the batch vid, ignoring case, and the first
          // match's batch id is returned.
          if (batchDataVid.equalsIgnoreCase(listBean.getDataUuid())) {
            findBatchBizDataId = listBean.getBatchId();
            break;
          }
        }
        if (netCallBack != null) {
          netCallBack.onSuccess(findBatchBizDataId);
        }
      }

      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);
        if (netCallBack != null) {
          netCallBack.onSuccess(null);
        }
      }
    }, (LifecycleProvider) context);
  }

  /**
   * skuBIZvid -> skuBizDataId
   */
  private void skuDataVid2BizDataId(final String skuBizDataVid, final ResponseCallback netCallBack) {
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
        SkuListResponse listResponse = (SkuListResponse) httpResult.getData();
        SkuListResponse.ListBean findListBean = null;
        if (listResponse == null) {
          if (netCallBack != null) {
            netCallBack.onSuccess(null);
          }
          return;
        }
        List<SkuListResponse.ListBean> list = listResponse.getList();
        if (list == null || list.isEmpty()) {
          if (netCallBack != null) {
            netCallBack.onSuccess(null);
          }
          return;
        }
        for (SkuListResponse.ListBean listBean : list) {
          // Matching here is exact and case-sensitive, unlike the batch match.
          if (skuBizDataVid.equals(listBean.getSkuDataVid())) {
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
        super.onError(throwable);
        // On error the callback is never called. Failure is reported and no submission follows,
        // unlike the batch lookup, which continues with null.
        failed(throwable, AliLogUtils.getCurrentStackTraceElement(), skuListRequest);
      }
    }, (LifecycleProvider) context);
  }

  /**
   * submit binding
   */
  private void submitBinding(final SkuSubmitRequest skuPostParam) {
    // No lifecycle provider is passed for the submit call, unlike for the lookups.
    DataPointApi.submitSku(skuPostParam, new ResponseCallback() {
      @Override
      public void onSuccess(Object o) {
        HttpResult httpResult = (HttpResult) o;
        RequestNoResponse response = (RequestNoResponse) httpResult.getData();
        String requestNo = response == null ? null : response.getRequestNo();
        // Success is judged only by a non-empty request number. A null body or a missing number
        // both count as a server error.
        if (TextUtils.isEmpty(requestNo)) {
          failed(R.string.server_error);
        } else {
          success();
        }
      }

      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);
        failed(throwable, AliLogUtils.getCurrentStackTraceElement(), skuPostParam);
      }
    }, null);
  }

  /**
   * Entry point for subclasses. The passed dataPoint supplies the submit ids, while the later
   * lookups read the data point from the current action.
   */
  protected void skuBinding(final Request request, final DataPoint dataPoint, String draftStatus) {
    this.draftStatus = draftStatus;

    HashMap<String, ?> data = (HashMap<String, ?>) request.getData();
    if (data == null) {
      logParameterFailed("data = null", AliLogUtils.getCurrentStackTraceElement());
      failed(R.string.tc_standardapp_InvalidRequestParamsException);
      return;
    }
    // From here on, the code reads the result of MapUtils.clearEmptyBatch, not the raw request
    // data.
    HashMap<String, ?> cleanData = MapUtils.clearEmptyBatch(data);
    Object customValue = cleanData.get("custom");
    Map<String, ?> baseValue = (Map<String, ?>) cleanData.get("base");
    if (baseValue == null) {
      logParameterFailed("base = null", AliLogUtils.getCurrentStackTraceElement());
      failed(R.string.tc_standardapp_InvalidRequestParamsException);
      return;
    }
    // origin data vid batchvid
    final String skuBatchBizDataVid = getBatchBizDataVid(baseValue);
    final String skuBizDataVid = getSkuBizDataVid(baseValue);
    // A missing SKU vid is fatal, while a missing batch vid only skips the batch step.
    if (TextUtils.isEmpty(skuBizDataVid)) {
      logParameterFailed("skuBizDataVid = null", AliLogUtils.getCurrentStackTraceElement());
      failed(R.string.tc_standardapp_InvalidRequestParamsException);
      return;
    }
    final SkuSubmitRequest skuSubmitRequest = new SkuSubmitRequest();
    skuSubmitRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
    skuSubmitRequest.setInstanceUuid(dataPoint.getInstanceUuid());
    // The submit version comes from getSubmitVersion, not from the getVersion used by the batch
    // list query.
    skuSubmitRequest.setVersion(dataPoint.getSubmitVersion());
    skuSubmitRequest.setProjectId(dataPoint.getProjectId());
    skuSubmitRequest.setBizDataId(dataPoint.getBizDataId());
    skuSubmitRequest.setDataStatus(this.draftStatus);
    skuSubmitRequest.setCustomValue(customValue);
    checkVidError(request, baseValue, skuBatchBizDataVid, skuBizDataVid, skuSubmitRequest);
  }

  /**
   * set skuData uuid
   */
  private void setSkuDataUuid(Map<String, ?> data, String skuDataUuid) {
    // Writes into the first skuinfo map in place. A null first entry or a cast failure is caught
    // and leaves the data unchanged.
    try {
      List<Map<String, String>> skuinfoBeans = (List<Map<String, String>>) data.get("skuinfo");
      if (skuinfoBeans != null && !skuinfoBeans.isEmpty()) {
        Map<String, String> skuinfoBean = skuinfoBeans.get(0);
        skuinfoBean.put("uuid", skuDataUuid);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
