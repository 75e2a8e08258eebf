/*
 * Submits a page's custom form data through DataPointRequests.submitDcp and offers helpers to keep
 * or drop a local copy of the data point. submitCustom records the draft status and raw page map
 * in fields, builds a DcpSubmitRequest from the base, custom and dcpreferences maps plus
 * identifiers from the data point, and sends it, reporting through the inherited success and
 * failed hooks. cacheSensorData saves the data point with the stored page map to the local
 * database, so it relies on submitCustom having stored dataValue first; deleteSensorData removes
 * that copy only when the point is marked local.
 */
package com.alvalin.vctb.business.javascript.plugin.server.custom;

import net.ellazo.ResponseCallback;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.ServerTimer;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.action.ActivityAction;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.plugin.server.sku.SkuBindPlugin;
import com.alvalin.vctb.business.javascript.plugin.utils.MapUtils;
import com.alvalin.common.log.AliLogUtils;
import com.alvalin.vctb.db.dao.DataPointDao;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.ErrorDataInfo;
import com.alvalin.vctb.network.model.datapoint.submit.SubmitRequest;
import com.alvalin.vctb.network.model.datapoint.v2.DcpSubmitRequest;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.ui.tips.TipsDialog;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交custom数据
 */

public abstract class CustomSubmitPlugin extends SkuBindPlugin {

    /**
     * Source-only marker for the submit status argument; it lists no values and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubmitStatus{}
    /**
     * Set by submitCustom and read when building the request and in the vid check; dataValue keeps
     * the raw page map for cacheSensorData.
     */
    private String draftStatus;
    private Object dataValue;

    /**
     * Same flow as the bind plugin's check, except vids come from custom.vidlist.vidlist and the
     * cleaned list is written into the request's custom value.
     */
    private void checkVidError(DataPoint dataPoint, Object mapData, @Nullable SubmitRequest draftRequest) {

        if (draftRequest == null) {
            failed(R.string.tc_standardapp_InvalidRequestParamsException);
            return;
        }
        final List<ErrorDataInfo.DataBean> errorVidList = dataPoint.getErrorVidList();
        final List<String> vidList = getVidListFromCustomMap(mapData);

        if ("SUBMIT".equals(draftStatus) && errorVidList != null && !errorVidList.isEmpty()) {
            final boolean isContain = checkIsContainErrorView(vidList, errorVidList);
            if (isContain) {
                dismissLoadingDialog();
                final int total = vidList.size();
                final int count = errorVidList.size();
                showVidListErrorDialog(total, count, new MsgDialog.MsgDialogListener() {
                    @Override
                    public void yes() {
                        // total与count相等说明全部无效
                        if (total == count) {
                            reload();
                            return;
                        }
                        showLoadingDialog();
                        // Example: three vids and two error entries give total 3 and count 2, so
                        // the matching vids are removed and the rest, such as [c] from [a, b, c],
                        // is written back and submitted.
                        List<String> finalList = cleanVidList(vidList, errorVidList);
                        putCleanedVidList(finalList, draftRequest.getDataValue().getCustom());
                        submitData(draftRequest);
                    }

                    @Override
                    public void no() {
                    }
                });

                return;
            }
        }
        submitData(draftRequest);
    }

    @Nullable
    private DcpSubmitRequest getDcpSubmitDataRequest(Object mapData, DataPoint dataPoint) {
        // The page map must be a HashMap; a null map is logged and yields null, which submitCustom
        // reports as invalid parameters.
        HashMap data = (HashMap)mapData;
        if (data == null) {
            logParameterFailed(ERROR_DATA, AliLogUtils.getCurrentStackTraceElement());
            return null;
        }
        // For the track business the map is first passed through MapUtils.clearEmptyFile, and the
        // returned map is the one read below.
        if ("track".equals(dataPoint.getBiz())) {
            data = MapUtils.clearEmptyFile(data);
        }
        // Any of the three parts may be absent; they are stored as null without a check.
        Object customV = data.get("custom");
        Object baseV = data.get("base");
        Object dcpreferencesV = data.get("dcpreferences");
        final DcpSubmitRequest bizDataRequest = new DcpSubmitRequest();
        bizDataRequest.setBizDataId(dataPoint.getBizDataId());
        // moreValue is always sent as null and the language comes from the device, not the page.
        bizDataRequest.setMoreValue(null);
        bizDataRequest.setBizLanguage(DeviceInfo.getLanguage());
        bizDataRequest.setDatamodelUuid(dataPoint.getDatamodelUuid());
        bizDataRequest.setInstanceUuid(dataPoint.getInstanceUuid());
        // The status given to submitCustom becomes the submit type.
        bizDataRequest.setSubmitType(draftStatus);
        bizDataRequest.setProjectId(dataPoint.getProjectId());
        bizDataRequest.setBuId(dataPoint.getBuId());

        DcpSubmitRequest.DataValueBean dataValueBean = new DcpSubmitRequest.DataValueBean();
        dataValueBean.setBase(baseV);
        dataValueBean.setCustom(customV);
        dataValueBean.setDcpreferences(dcpreferencesV);
        bizDataRequest.setDataValue(dataValueBean);


        return bizDataRequest;
    }

    // vidlist数据: custom->vidlist->vidlist
    private List<String> getVidListFromCustomMap(Object customMap) {
        List<String> vidList = null;
        // A missing level or wrong type is caught, so the method returns null instead of throwing.
        try {
            Map<String, Object> data = (Map<String, Object>) customMap;
            Map<String, Object> data2 = (Map<String, Object>) data.get("custom");
            Map<String, Object> data3 = (Map<String, Object>) data2.get("vidlist");
            if (data3 != null) {
                vidList = (List<String>) data3.get("vidlist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vidList;
    }


    private void submitData(SubmitRequest draftRequest){
    }

    /**
     * Errors go to failed together with the request; any reply that arrives counts as success,
     * with no check of its contents.
     */
    private void submitV2Data(DcpSubmitRequest draftRequest) {
        DataPointRequests.submitDcp(draftRequest, new ResponseCallback() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                failed(error, AliLogUtils.getCurrentStackTraceElement(), draftRequest);
            }

            @Override
            public void onSuccess(Object o) {
                success();
            }
        }, null);
    }

    /**
     * Stamps the data point with server time, marks it local, stores the page map with empty vid
     * lists removed as its template data, and saves it through DataPointDao.
     */
    protected void cacheSensorData() {
        final DataPointAction action = (DataPointAction) getAction();
        final DataPoint dataPoint = action.getDataPoint();
        final Context context = action.getContext();
        // The hint text is looked up before the task starts, so the callback only uses the
        // captured string.
        final String localSaveHintString = context.getString(R.string.local_save_hint);
        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, String>() {
            @Override
            public String map(String data) {
                long time = ServerTimer.getServerTime();
                dataPoint.setTime(time);
                dataPoint.setLocal(true);
                // dataValue comes from the last submitCustom call; if none ran it is null and no
                // vid cleaning happens.
                HashMap hashMap = (HashMap)dataValue;
                if (hashMap != null) {
                    hashMap = MapUtils.clearEmptyVidList(hashMap);
                }
                dataPoint.setTemplateData(GsonUtils.toJson(hashMap));
                DataPointDao dao = DataPointDao.newInstance(context);
                dao.save(dataPoint);
                return dataPoint.getId();
            }

            @Override
            public void onSuccess(String id) {
                dismissLoadingDialog();
                // When the user dismisses the hint, the action must be an ActivityAction to open
                // the submit list.
                showFailedDialog(localSaveHintString, new TipsDialog.DismissCallback() {
                    @Override
                    public void dismissCallback() {
                        ((ActivityAction) getAction()).showSubmitList();
                    }
                });
            }

            // A failed save only hides the loading dialog; no message is shown.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        }, "");
    }

    protected void deleteSensorData() {
        final DataPointAction action = (DataPointAction) getAction();
        final DataPoint dataPoint = action.getDataPoint();
        // Only locally saved points are removed from the database; for others the method returns
        // at once.
        if (!dataPoint.isLocal()) {
            return;
        }
        final Context context = action.getContext();
        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, String>() {
            @Override
            public String map(String data) {
                DataPointDao dao = DataPointDao.newInstance(context);
                dao.deleteVid(dataPoint);
                // Returns an empty string, and onSuccess ignores the result.
                return "";
            }

            @Override
            public void onSuccess(String id) {
            }
        }, "");
    }

    /**
     * Sends the request straight to the v2 endpoint, so the vid error check above does not run on
     * this path. A null request from a bad map is reported as failed and not passed on to submitDcp.
     */
    protected void submitCustom(Request request, DataPoint dataPoint, @SubmitStatus String draftStatus) {
        this.draftStatus = draftStatus;
        // The raw map is kept in dataValue for cacheSensorData before the request is built.
        Object mapData = request.getData();
        this.dataValue = mapData;
        DcpSubmitRequest draftRequest = getDcpSubmitDataRequest(mapData, dataPoint);
        if (draftRequest == null) {
            failed(R.string.tc_standardapp_InvalidRequestParamsException);
            return;
        }
        submitV2Data(draftRequest);
    }


}
