/*
 * Turns a range of custom ids into a list of id strings, using one of two server requests, and
 * reports the outcome to a LoadRangeCustomIDView. Each public method reads the view, its lifecycle
 * provider and its context from getMvpView when it is called. It then builds a request and passes
 * a callback together with the lifecycle provider. On success, a null or empty list becomes
 * loadCustomIDFailed with the "not exist" message, and any other list becomes loadCustomIDSuccess.
 * Every error goes through handleError, which either signals token expiry or reports a translated
 * failure message.
 */
package com.alvalin.vctb.business.javascript.activity.scanqr.presenter.loadrangecustomid;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.custom.Custom2VidResponse;
import com.alvalin.vctb.network.model.datapoint.custom.CustomRange2VidRequest;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Request;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Response;

import java.util.ArrayList;
import java.util.List;

public class LoadRangeCustomIDPresenter extends Presenter<LoadRangeCustomIDView, LoadRangeCustomIDPresenter> {

  /**
   * 统一处理返回异常
   */
  private void handleError(Throwable e, LoadRangeCustomIDView view, Context context) {
    // Falls back to the generic network message for any error that is not an ApiException, such as
    // a connection failure.
    String reason = context.getString(R.string.network_err);
    if (e instanceof ApiException) {
      final String stringCode = ((ApiException) e).getStringCode();
      // An invalid token ends here with onTokenExpire only, so loadCustomIDFailed is not called.
      if (ErrorTranslator.isTokenInvalid(stringCode)) {
        view.onTokenExpire();
        return;
      }
      // Any other server code is replaced by its translated text before being reported.
      reason = ErrorTranslator.translateStandardAppError(stringCode);
    }
    view.loadCustomIDFailed(reason);
  }

  public void loadRangeCustomIDList(String startCode, String endCode, String projectId) {
    // The view and context are captured once; both callbacks below use these locals, not a fresh
    // lookup.
    LoadRangeCustomIDView view = getMvpView(LoadRangeCustomIDPresenter.class);
    LifecycleProvider<ActivityEvent> lifecycleProvider = view.getLifecycleProvider();
    Context context = view.getContext();

    CustomRange2VidRequest request = new CustomRange2VidRequest();
    request.setStartCode(startCode);
    request.setEndCode(endCode);
    // For this request, projectId travels inside the request object.
    request.setProjectId(projectId);

    // The lifecycle provider is passed so the call is tied to the activity's lifecycle.
    DataPointApi.customIdBuild(request, new ResponseCallback() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        handleError(e, view, context);
      }

      @Override
      public void onSuccess(Object o) {
        Custom2VidResponse data = ((HttpResult<Custom2VidResponse>) o).getData();
        List<String> customList = data.getCustomList();
        // A null list and an empty list are treated alike, as ids that do not exist.
        if (customList == null || customList.size() == 0) {
          view.loadCustomIDFailed(context.getString(R.string.custom_id_not_exsit));
        } else {
          view.loadCustomIDSuccess(customList);
        }
      }
    }, lifecycleProvider);
  }

  /**
   * 判断该范围内的id是否在当前项目生效中
   */
  public void loadRangeCustomIDListForSupplyChain(String startNum, String endNum, String projectId, String labelType) {
    LoadRangeCustomIDView view = getMvpView(LoadRangeCustomIDPresenter.class);
    LifecycleProvider<ActivityEvent> lifecycleProvider = view.getLifecycleProvider();
    Context context = view.getContext();

    CustomIdV2Request request = new CustomIdV2Request();
    request.setStartNum(startNum);
    request.setEndNum(endNum);
    // projectId is not set on this request; queryUsableTagList receives it as a separate argument.
    request.setLabelType(labelType);

    DataPointRequests.queryUsableTagList(request, projectId, new ResponseCallback() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        handleError(e, view, context);
      }

      @Override
      public void onSuccess(Object o) {
        CustomIdV2Response data = ((HttpResult<CustomIdV2Response>) o).getData();
        List<CustomIdV2Response.TagMappingListBean> tagMappingList = data.getTagMappingList();
        if (tagMappingList == null || tagMappingList.isEmpty()) {
          view.loadCustomIDFailed(context.getString(R.string.custom_id_not_exsit));
        } else {
          List<String> customList = new ArrayList<>();
          // Keeps only each mapping's customId, in server order and with duplicates kept; for
          // example, three mappings give a list of three ids.
          for (int i = 0, length = tagMappingList.size(); i < length; i++) {
            customList.add(tagMappingList.get(i).getCustomId());
          }
          view.loadCustomIDSuccess(customList);
        }
      }
    }, lifecycleProvider);

  }
}
