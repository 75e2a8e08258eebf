/*
 * Turns a bind-collection request from the web page into a BindCollectionSubmitRequest and posts
 * it through DataPointApi.bindCollection. Subclasses call bindCollection, which stores the draft
 * status and bind flag in fields, builds the request from the page's base and custom maps, and
 * hands it to checkVidError. When the status is SUBMIT and the data point holds error vids that
 * appear in base.vidlist.vidlist, a dialog lets the user drop those vids and submit the rest, or
 * reload the page when none remain. Results reach subclasses through the success and failed hooks,
 * which are empty here.
 */
package com.alvalin.vctb.business.javascript.plugin.server.bind;

import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alvalin.common.log.AliLogUtils;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.common.log.AliLogUtils;
import com.alvalin.vctb.network.model.datapoint.BindCollectionSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.ErrorDataInfo;
import com.alvalin.vctb.network.model.datapoint.RequestNoResponse;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BindCollectionPlugin extends Plugin {

    /**
     * Messages passed to logParameterFailed when a required part of the page data is missing.
     */
    protected static final String ERROR_DATA = "data = null";
    protected static final String ERROR_CUSTOM = "custom = null";
    protected static final String ERROR_BASE = "base = null";
    protected static final String ERROR_SKUBIZDATAVID = "skuBizDataVid = null";
    protected static final String ERROR_VISLIST = "vidlist = null";

    /**
     * Written by bindCollection before anything else runs; isBind is read when the API call is
     * made, which on the dialog path happens only after the user confirms.
     */
    private Boolean isBind;
    /**
     * Compared against SUBMIT to decide whether error vids are checked, and copied into the
     * request as its data status.
     */
    private String draftStatus;

    /**
     * Precondition: bindCollection has already set draftStatus. A null request means request
     * building failed and is reported as invalid parameters; a missing or empty vid list is logged
     * and also fails.
     */
    private void checkVidError(DataPoint dataPoint, Object mapData, @Nullable BindCollectionSubmitRequest bindCollectRequest) {

        if (bindCollectRequest == null) {
            failed(R.string.tc_standardapp_InvalidRequestParamsException);
            return;
        }


        final List<ErrorDataInfo.DataBean> errorVidList = dataPoint.getErrorVidList();
        final List<String> vidList = getVidListFromBaseMap(mapData);

        if (vidList == null || vidList.isEmpty()) {
            logParameterFailed(ERROR_VISLIST, AliLogUtils.getCurrentStackTraceElement());
            failed(R.string.tc_standardapp_InvalidRequestParamsException);
            return;
        }

        // Error vids are only checked on a SUBMIT status; any other status, or no recorded errors,
        // goes straight to the API.
        if ("SUBMIT".equals(draftStatus) && errorVidList != null && !errorVidList.isEmpty()) {
            final boolean isContain = checkIsContainErrorView(vidList, errorVidList);
            if (isContain) {
                // The loading dialog is hidden while the user chooses and shown again only if they
                // confirm, so choosing no reports neither success nor failed.
                dismissLoadingDialog();
                // Counts come from the raw lists, not from matches: vidList [a, B, c] with two
                // error entries gives total 3 and count 2.
                final int total = vidList.size();
                final int count = errorVidList.size();
                showVidListErrorDialog(total, count, new MsgDialog.MsgDialogListener() {
                    @Override
                    public void yes() {
                        // Example: vids [a, B, c] with error vids b and c leaves [a], which is
                        // written back and submitted; error vids a, b and c would empty it and
                        // trigger reload.
                        List<String> finalList = cleanVidList(vidList, errorVidList);
                        // 清理后列表为空说明全部无效
                        if (finalList.isEmpty()) {
                            // When every vid is removed as invalid the page reloads; otherwise
                            // only the matching vids are removed and the rest are submitted.
                            reload();
                            return;
                        }
                        showLoadingDialog();
                        // Writes the cleaned list to vidlist.vidlist inside the base map, the same
                        // path getVidListFromBaseMap read from, before the request is sent.
                        putCleanedVidList(finalList, bindCollectRequest.getBaseValue());
                        submitBindCollectionApi(bindCollectRequest);
                    }

                    @Override
                    public void no() {
                    }
                });

                return;
            }
        }
        submitBindCollectionApi(bindCollectRequest);

    }

    @Nullable
    private BindCollectionSubmitRequest getBindCollectionRequest(Object mapData, DataPoint dataPoint) {
        // The page data is expected to be a HashMap keyed by custom and base; only base is
        // required, and custom may be null and is passed on as is.
        Map<String, Object> data = (HashMap) mapData;
        if (data == null) {
            logParameterFailed(ERROR_DATA, AliLogUtils.getCurrentStackTraceElement());
            return null;
        }
        Object customValue = data.get("custom");
        Object baseValue = data.get("base");
        if (baseValue == null) {
            logParameterFailed(ERROR_BASE, AliLogUtils.getCurrentStackTraceElement());
            return null;
        }
        // Identity and version come from the data point, the status from the field set by
        // bindCollection.
        BindCollectionSubmitRequest bindCollectRequest = new BindCollectionSubmitRequest();
        bindCollectRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
        bindCollectRequest.setBizDataId(dataPoint.getBizDataId());
        bindCollectRequest.setInstanceUuid(dataPoint.getInstanceUuid());
        bindCollectRequest.setVersion(dataPoint.getSubmitVersion());
        bindCollectRequest.setProjectId(dataPoint.getProjectId());
        bindCollectRequest.setDataStatus(draftStatus);
        bindCollectRequest.setCustomValue(customValue);
        bindCollectRequest.setBaseValue(baseValue);
        return bindCollectRequest;
    }

    // 绑定数据时需要vidlist数据: base->vidlist->vidlist
    private List<String> getVidListFromBaseMap(Object baseMap) {
        List<String> vidList = null;
        // A missing level or wrong type ends in a caught exception or a null check, so callers
        // receive null rather than an error.
        try {
            Map<String, Object> data = (Map<String, Object>) baseMap;
            Map<String, Object> data2 = (Map<String, Object>) data.get("base");
            Map<String, Object> data3 = (Map<String, Object>) data2.get("vidlist");
            if (data3 != null) {
                vidList = (List<String>) data3.get("vidlist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vidList;
    }

    private void submitBindCollectionApi(BindCollectionSubmitRequest bindCollectRequest) {

        // isBind is passed with the request; the outcome arrives later in the callback, not as a
        // return value.
        DataPointApi.bindCollection(bindCollectRequest, isBind, new ResponseCallback() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                failed(error, AliLogUtils.getCurrentStackTraceElement(), bindCollectRequest);
            }

            @Override
            public void onSuccess(Object requestNoEntity) {
                // Success needs a non-empty request number in the response data; a reply without
                // one is treated as a server error.
                HttpResult httpResult = (HttpResult<RequestNoResponse>) requestNoEntity;
                RequestNoResponse requestNo = (RequestNoResponse) httpResult.getData();
                if (requestNo == null || TextUtils.isEmpty(requestNo.getRequestNo())) {
                    failed(R.string.server_error);
                    return;
                }
                success();
            }
        }, null);
    }

    /**
     * Entry point for subclasses: the fields must be set first because both request building and
     * the vid check read them.
     */
    protected void bindCollection(Request request, DataPoint dataPoint, String draftStatus, boolean isBind) {
        this.isBind = isBind;
        this.draftStatus = draftStatus;
        Object mapData = request.getData();
        BindCollectionSubmitRequest bindCollectRequest = getBindCollectionRequest(mapData, dataPoint);

        checkVidError(dataPoint, mapData, bindCollectRequest);
    }

    /**
     * Returns true on the first case-insensitive match between any listed vid and any error vid;
     * for example [Ab, c] against error vid ab gives true.
     */
    protected boolean checkIsContainErrorView(List<String> vids, List<ErrorDataInfo.DataBean> errors) {
        for (ErrorDataInfo.DataBean dataBean : errors) {
            int len = vids.size();
            for (int i = 0; i < len; i++) {
                final String vid = vids.get(i);
                if (vid.equalsIgnoreCase(dataBean.getVid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes in place at most one vid per error entry, the first case-insensitive match, and
     * returns the same list. The break is needed because removal shifts later items and shortens
     * the list that len was taken from. Example: [a, a, b] with error vids a and b becomes [a].
     */
    protected List<String> cleanVidList(List<String> vids, List<ErrorDataInfo.DataBean> errors) {
        for (ErrorDataInfo.DataBean dataBean : errors) {
            int len = vids.size();
            for (int i = 0; i < len; i++) {
                final String vid = vids.get(i);
                if (vid.equalsIgnoreCase(dataBean.getVid())) {
                    vids.remove(i);
                    break;
                }
            }
        }
        return vids;
    }

    /**
     * Uploads a parameter-check log for the message and stack location; the plugin's action must
     * be a DataPointAction to supply the context.
     */
    protected void logParameterFailed(String error, StackTraceElement element) {
        DataPointAction action = (DataPointAction) getAction();
        AliLogUtils.getInstance(action.getContext(), "").uploadParaCheckLog("parameterCheck", error, element, null);
    }

    /**
     * Takes the base map itself, not the whole page map, and replaces vidlist.vidlist inside it;
     * if vidlist is missing nothing is written, and wrong types are swallowed.
     */
    protected void putCleanedVidList(List<String> vids, Object baseMap) {
        try {
            Map<String, Object> data = (Map<String, Object>) baseMap;
            Map<String, Object> data3 = (Map<String, Object>) data.get("vidlist");
            if (data3 != null) {
                data3.put("vidlist", vids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the data point's statuses, business id, template data, modify flag and error vids,
     * then reopens WebActivity with the cleared point.
     */
    protected void reload() {
        DataPointAction action = (DataPointAction) getAction();
        // 清空失效view数据
        DataPoint dataPoint = action.getDataPoint();
        dataPoint.setTemplateDataStatus(null);
        dataPoint.setSoftDataStatus(null);
        dataPoint.setBizDataId("");
        dataPoint.setTemplateData(null);
        dataPoint.setModify(false);
        dataPoint.setErrorVidList(null);
        WebActivity.open(action.getContext(), dataPoint);
    }

    /**
     * The action's context must be a FragmentActivity, because the dialog is shown through its
     * support fragment manager.
     */
    protected void showVidListErrorDialog(int total, int count, MsgDialog.MsgDialogListener listener) {
        Context context = ((DataPointAction) getAction()).getContext();
        FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        MsgDialog.showVidListError(context, total, count, supportFragmentManager, listener);
    }

    /**
     * Empty here; subclasses override these to report the outcome back to the page.
     */
    protected void success() {
    }

    protected void failed(@StringRes int msg) {
    }

    protected void failed(Throwable error, StackTraceElement element, Object data) {
    }

}
