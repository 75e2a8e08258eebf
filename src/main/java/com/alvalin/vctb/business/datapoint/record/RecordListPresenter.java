/*
 * Builds the record list for one data point instance by combining server records with drafts
 * stored locally. load stores the view, data point, localOnly flag and page in fields, then
 * requestRecords queries that page from the server. The returned rows are converted to RecordBean
 * and passed to mergeDraftRecords, which reads local data points on a background task, folds them
 * into the server rows, sorts them by submit time and calls showRecords. On a server failure,
 * handleLoadError either reports an expired token or shows the local drafts on their own, and
 * shows the error only when no drafts exist. The asynchronous steps read the fields set by load
 * rather than values captured at call time.
 */
package com.alvalin.vctb.business.datapoint.record;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvalin.common.utils.GsonUtils;
import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.db.dao.DataPointDao;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.record.CommonRecordRequest;
import com.alvalin.vctb.network.model.datapoint.record.RecordBean;
import com.alvalin.vctb.network.model.datapoint.v2.V2CommonRecordResponse;
import com.alvalin.vctb.support.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordListPresenter extends Presenter<RecordListView, RecordListPresenter> {
    /**
     * Set by load and read later inside the asynchronous callbacks, so a second load before the
     * first finishes changes what the earlier callbacks use.
     */
    private RecordListView view;
    private DataPoint dataPoint;
    /**
     * Only forwarded to showRecords with each result.
     */
    private boolean localOnly;
    /**
     * Starts at 1 and only load changes it. Drafts that match no server record are added only
     * while it is 1.
     */
    private int pageNumber = 1;

    /**
     * 本地数据点查询结果回调
     */
    private interface DataPointsCallback {
        /**
         * Receives null when the local read fails, so each implementation checks for null as well
         * as for an empty list.
         */
        void onResult(List<DataPoint> dataPoints);
    }

    /**
     * 将本地草稿合并到服务端记录中，并按提交时间倒序排列
     */
    private void mergeDraftRecords(final List<RecordBean> records) {
        // The merge runs when the background read completes. showRecords is therefore called after
        // the local read, including when that read fails, in which case the server rows are shown
        // unchanged.
        loadLocalDataPoints(new DataPointsCallback() {
            @Override
            public void onResult(List<DataPoint> dataPoints) {
                if (dataPoints != null && !dataPoints.isEmpty()) {
                    List<RecordBean> draftRecords = new ArrayList<>();
                    for (int i = 0; i < dataPoints.size(); i++) {
                        DataPoint dataPoint = dataPoints.get(i);
                        // The draft row is built before matching and is simply dropped if a server
                        // record matches.
                        RecordBean draftRecord = toDraftRecord(dataPoint);
                        boolean found = false;
                        for (int j = 0; j < records.size(); j++) {
                            // A draft whose bizDataId matches a server record overwrites that
                            // record's status, time and name in place. Only unmatched drafts are
                            // added as new rows, and only to the first page. Two null ids count
                            // as a match.
                            String recordBizDataId = dataPoint.getBizDataId();
                            RecordBean existRecord = records.get(j);
                            if (TextUtils.equals(recordBizDataId, existRecord.getBizDataId())) {
                                existRecord.setSubmitStatus("DRAFT_SUCCESS");
                                existRecord.setSubmitTime(dataPoint.getTime());
                                existRecord.setLocal(true);
                                existRecord.setDataPoint(dataPoint);
                                existRecord.setBizDataName(getDataPointName(dataPoint));
                                found = true;
                                break;
                            }
                        }
                        if (!found && pageNumber == 1) {
                            draftRecords.add(draftRecord);
                        }
                    }
                    // Unmatched drafts are placed at the front first, but the sort below decides
                    // the final order.
                    records.addAll(0, draftRecords);
                    Collections.sort(records, new Comparator<RecordBean>() {
                        @Override
                        public int compare(RecordBean o1, RecordBean o2) {
                            // Times are cut to whole seconds before subtracting, and later times
                            // come first. For example, 5,000 ms and 3,000 ms give 3 - 5 = -2, so
                            // the 5,000 ms record sorts first. Records within the same second
                            // compare equal and keep their current order, because Collections.sort
                            // is stable.
                            return (int) (o2.getSubmitTime()/1000 - o1.getSubmitTime()/1000);
                        }
                    });
                }
                // 展示结果
                view.showRecords(records, localOnly);
            }
        });
    }

    /**
     * 转换为记录对象
     *
     * @param listBean 查询的原生记录对象
     * @return 内部维护的记录对象
     */
    private RecordBean toRecordBean(V2CommonRecordResponse.ListBean listBean) {
        RecordBean recordBean = new RecordBean();
        recordBean.setDataUuid(listBean.getDataUuid());
        recordBean.setBizDataId(listBean.getBizDataId());
        recordBean.setBizDataType(listBean.getBizDataType());
        recordBean.setBizDataName(listBean.getDataPointName());
        recordBean.setCreator(listBean.getCreator());
        recordBean.setModifier(listBean.getLatestModifier());
        recordBean.setSubmitTime(listBean.getUpdateTime());
        // The on-chain status is always left null for rows built from this response.
        recordBean.setnOnChainStatus(null);
        String dataStatus = listBean.getDataStatus();
        recordBean.setSubmitStatus(dataStatus);
        String submitType = listBean.getSubmitType();
        // v2版本的保存失败状态视为草稿
        if (RecordBean.DataStatus.SAVE_FAILURE_V2.getStatus().equalsIgnoreCase(dataStatus)) {
            recordBean.setDraftStatus(true);
        } else {
            // Otherwise the draft flag depends only on submitType equalling "draft", ignoring
            // case; a null submitType gives false.
            recordBean.setDraftStatus("draft".equalsIgnoreCase(submitType));
        }
        List<Object> errorInfo = listBean.getErrorInfoList();
        // Error info is converted only when present; otherwise the bean's data info stays unset.
        if (errorInfo != null) {
            recordBean.setDataInfo(GsonUtils.toDataInfo(errorInfo));
        }
        recordBean.setVersion(listBean.getDataVersion());
        recordBean.setVerificationStatus(listBean.getDnvGlDataPointVerificationStatus());
        recordBean.setStorageFlag(listBean.getStorageFlag());
        recordBean.setSubmitted(listBean.getSubmitted());
        recordBean.setSnapshotUuid(listBean.getSnapshotUuid());
        return recordBean;
    }

    /**
     * 转换草稿的本地数据对象为记录对象
     *
     * @param dataPoint 数据点
     * @return 记录对象
     */
    private RecordBean toDraftRecord(DataPoint dataPoint) {
        // Draft rows carry no bizDataId or dataUuid. They are identified by the attached DataPoint
        // and marked local with the DRAFT_SUCCESS status, the same values the merge writes onto
        // matched server rows.
        RecordBean recordBean = new RecordBean();
        recordBean.setSubmitStatus("DRAFT_SUCCESS");
        recordBean.setSubmitTime(dataPoint.getTime());
        recordBean.setLocal(true);
        recordBean.setDataPoint(dataPoint);
        recordBean.setBizDataName(getDataPointName(dataPoint));
        return recordBean;
    }

    /**
     * 获取数据点的名字
     * @param dataPoint 数据点实例
     * @return 数据点名称
     */
    private String getDataPointName(DataPoint dataPoint) {
        // The casts below expect the parsed root and its base entry to be Gson LinkedTreeMap
        // objects and name to be a string. An empty string is returned when parsing yields null,
        // or when base or name is absent.
        Object obj = GsonUtils.fromJson(dataPoint.getTemplateData(), Object.class);
        if (obj == null) {
            return "";
        }
        LinkedTreeMap<String, Object> templateData = (LinkedTreeMap<String, Object>) obj;
        if (!templateData.containsKey("base")) {
            return "";
        }
        LinkedTreeMap<String, Object> base = (LinkedTreeMap<String, Object>) templateData.get("base");
        if (base != null && base.containsKey("name")) {
            return (String) base.get("name");
        }
        return "";
    }

    /**
     * A token-invalid code ends here with onTokenExpire and no local fallback. Any other failure
     * first tries to show the locally stored drafts.
     */
    private void handleLoadError(final Throwable throwable, final Context context, final RecordListView view) {
        String error = context.getString(R.string.network_err);
        if (throwable instanceof ApiException) {
            String errCode = ((ApiException) throwable).getStringCode();
            // 1. token失效
            if (ErrorTranslator.isTokenInvalid(errCode)) {
                view.onTokenExpire();
                return;
            }
            // 2. 其他标准错误，直接提示
            error = ErrorTranslator.translateStandardAppError(errCode);
        }
        // Copied into a final local so the anonymous callback can capture it.
        final String errorMessage = error;
        loadLocalDataPoints(new DataPointsCallback() {
            @Override
            public void onResult(List<DataPoint> dataPoints) {
                if (dataPoints != null && !dataPoints.isEmpty()) {
                    // Fallback rows are drafts only. No merge or sort is applied, so they keep the
                    // order returned by the local read.
                    List<RecordBean> records = new ArrayList<>();
                    for (int i = 0; i < dataPoints.size(); i++) {
                        DataPoint dataPoint = dataPoints.get(i);
                        records.add(toDraftRecord(dataPoint));
                    }
                    view.showRecords(records, localOnly);
                } else {
                    // The error appears only when there are no drafts, including when the local
                    // read itself failed.
                    view.showError(errorMessage);
                }
            }
        });
    }

    /**
     * The query is scoped by the data point's model uuid, instance uuid, project and business
     * unit. The page comes from the pageNumber field, not from a parameter.
     */
    private void requestRecords(final RecordListView view,
                                LifecycleProvider<ActivityEvent> provider,
                                final Context context,
                                DataPoint dataPoint) {
        CommonRecordRequest request = new CommonRecordRequest();
        request.setDatamodelUuid(dataPoint.getDatamodelUuid());
        request.setInstanceUuid(dataPoint.getInstanceUuid());
        request.setProjectId(dataPoint.getProjectId());
        request.setBuId(dataPoint.getBuId());
        request.setPage(pageNumber);
        DataPointRequests.queryCommonRecordList(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback delivers a plain Object, so this unchecked cast assumes an
                // HttpResult of V2CommonRecordResponse.
                HttpResult<V2CommonRecordResponse> result = (HttpResult<V2CommonRecordResponse>) object;
                V2CommonRecordResponse response = result.getData();
                List<V2CommonRecordResponse.ListBean> listBeans = response.getList();
                List<RecordBean> beanList = new ArrayList<>();
                // Every page goes through the merge; unmatched drafts join page 1 only, so a null
                // or empty first page can still show drafts on their own.
                if (listBeans != null && !listBeans.isEmpty()) {
                    for (V2CommonRecordResponse.ListBean listBean : listBeans) {
                        RecordBean recordBean = toRecordBean(listBean);
                        beanList.add(recordBean);
                    }
                }
                // fill with draft
                mergeDraftRecords(beanList);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                handleLoadError(throwable, context, view);
            }
        }, provider);
    }

    /**
     * 在后台读取当前实例的本地数据点，失败时回调 null
     */
    private void loadLocalDataPoints(final DataPointsCallback callback) {
        // The read uses the view and dataPoint fields as they are when map runs, not as they were
        // when this method was called. The task's String input is not read by map.
        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, List<DataPoint>>() {
            @Override
            public List<DataPoint> map(String param) {
                // Reads the drafts stored for the current instance uuid.
                return DataPointDao.newInstance(view.getContext())
                        .readGroupByTime(dataPoint.getInstanceUuid());
            }

            @Override
            public void onSuccess(List<DataPoint> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed read is reported as null rather than thrown. Both callers treat null
                // like an empty list, so a failure falls back the same way as having no drafts.
                super.onError(throwable);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        }, "");
    }

    /**
     * 加载数据
     *
     * @param dataPoint 数据点
     * @param page      页码
     */
    public void load(DataPoint dataPoint, int page, boolean localOnly) {
        // The view is fetched again on every call and stored, together with the data point and the
        // flag, for the asynchronous steps that follow.
        RecordListView view = getMvpView(RecordListPresenter.class);
        LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        Context context = view.getContext();
        this.view = view;
        this.dataPoint = dataPoint;
        this.localOnly = localOnly;
        // A page of 0 or less keeps the previous pageNumber. For example, load(dp, 0, false) after
        // load(dp, 3, false) requests page 3 again.
        if (page > 0) {
            pageNumber = page;
        }
        requestRecords(view, provider, context, dataPoint);
    }
}
