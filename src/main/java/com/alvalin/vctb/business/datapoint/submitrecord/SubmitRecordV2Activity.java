/*
 * Lists the submission records of one DataPoint, paging them in through RecordListPresenter, and
 * lets the user open, copy or delete a record. The DataPoint arrives as JSON in the intent or in
 * saved state. It is the mutable state that every path edits. Opening or copying sets its status
 * flags and ids, QueryDetailPresenter returns the record's detail to showDetail, and
 * checkSubmitError then hands the DataPoint on through finishAndReturn. Local records skip the
 * detail query. Deleting runs through DeleteClickListener and DeleteDialogListener to
 * DraftRemovePresenter, and the removal comes back through onRemoved.
 */
package com.alvalin.vctb.business.datapoint.submitrecord;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.business.datapoint.record.RecordListPresenter;
import com.alvalin.vctb.business.datapoint.record.RecordListView;
import com.alvalin.vctb.business.datapoint.submitrecord.base.SubmitRecordBasePresenter;
import com.alvalin.vctb.business.datapoint.submitrecord.detail.QueryDetailPresenter;
import com.alvalin.vctb.business.datapoint.submitrecord.detail.QueryDetailView;
import com.alvalin.vctb.business.datapoint.submitrecord.draft.DraftRemovePresenter;
import com.alvalin.vctb.business.datapoint.submitrecord.draft.DraftRemoveView;
import com.alvalin.vctb.business.datapoint.submitrecord.model.DataPointHolder;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailRequest;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailResult;
import com.alvalin.vctb.network.model.datapoint.SkuResponse;
import com.alvalin.vctb.network.model.datapoint.record.RecordBean;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.ui.loadmore.AppLoadMoreView;
import com.alvalin.vctb.view.swipmenu.SwipeMenuLayout;
import com.alvalin.vctb.view.swipmenu.SwipeMenuListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubmitRecordV2Activity extends NfcNotHandledActivity implements RecordListView, QueryDetailView,
        TokenExpireCallback,DraftRemoveView {
    @BindView(R.id.record_recycler_view)
    RecyclerView recordRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with recordAdapter. It is changed in place and the adapter is notified;
     * the list itself is never replaced.
     */
    private List<RecordBean> recordList = new ArrayList<>();
    private BaseQuickAdapter<RecordBean, BaseViewHolder> recordAdapter;
    /**
     * Record whose detail is being fetched. onItemClick or copyRecord sets it, and
     * checkSubmitError reads it again after the detail arrives.
     */
    private RecordBean selectedRecord;
    /**
     * Stays true until the first onResume, so the initial load runs once per activity instance and
     * not on every resume.
     */
    private boolean pendingFirstLoad = true;
    /**
     * Next page to request on load-more. Page 1 always comes from refreshRecords, so a refresh
     * resets this to 2, and each load-more result moves it up by one.
     */
    private int pageIndex = 2;

    /**
     * Package-private so that DeleteDialogListener can pass it to DraftRemovePresenter. It is null
     * when neither saved state nor the intent carried it.
     */
    DataPoint dataPoint;

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            onLoadMore();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is switched off while page 1 reloads, so a later page cannot be requested
            // at the same time; showRecords and showError switch it back on.
            recordAdapter.setEnableLoadMore(false);
            refreshRecords();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_record);
        ButterKnife.bind(this);
        initParams(savedInstanceState);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!pendingFirstLoad) {
            return;
        }
        pendingFirstLoad = false;
        // setRefreshing only shows the spinner and does not call refreshListener, so the load is
        // started directly.
        refreshLayout.setRefreshing(true);
        refreshRecords();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so initParams reads both sources the same way.
        // Nothing is saved when dataPoint is null.
        if (dataPoint != null) {
            outState.putString("dataPoint", GsonUtils.toJson(dataPoint));
        }
    }

    @Override
    public void onTokenExpire() {
        // Clears both loading indicators, whichever request was running, before handing over to
        // onTokenExpired.
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        onTokenExpired();
    }

    @Override
    public void showMessage(String msg) {
        dismissNormalLoadingDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    public void showRecords(List<RecordBean> records, boolean isRefresh) {
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        // a page holds 20 records; a shorter page means there is nothing more to load
        if (isRefresh) {
            // Example: a refresh returning 20 records leaves pageIndex at 2 with load-more
            // enabled. A load-more that then returns 20 sets pageIndex to 3 and calls
            // loadMoreComplete. One that returns 7 appends them and calls loadMoreEnd.
            pageIndex = 2;
            recordAdapter.setEnableLoadMore(true);
            recordList.clear();
            recordList.addAll(records);
            recordAdapter.notifyDataSetChanged();
            if (records.size() < 20) {
                recordAdapter.loadMoreEnd();
            }
        } else {
            // pageIndex moves up even for an empty page. With 0 records the list stays as it is
            // and loadMoreEnd stops further requests.
            pageIndex++;
            int recordCount = records.size();
            if (recordCount > 0) {
                recordList.addAll(records);
                recordAdapter.notifyDataSetChanged();
            }
            if (recordCount < 20) {
                recordAdapter.loadMoreEnd();
            } else {
                recordAdapter.loadMoreComplete();
            }
        }
        // A new empty view is inflated on every result, refresh or load-more alike.
        showEmptyView();
    }

    @Override
    public void showError(String msg) {
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        ToastUtils.show(this, msg);
        // Load-more is enabled again after a failure so paging can be retried; the list contents
        // are left unchanged.
        recordAdapter.loadMoreFail();
        recordAdapter.setEnableLoadMore(true);
        showEmptyView();
    }

    /**
     * Builds the request from the record's own ids (data, business data and snapshot uuids) plus
     * the ids shared by the whole page from dataPoint. Both selectedRecord and dataPoint must be
     * non-null. The answer arrives in showDetail.
     */
    private void queryDataDetail() {
        showNormalLoadingDialog("");
        String bizDataId = selectedRecord.getBizDataId();
        String uuid = selectedRecord.getDataUuid();
        String snapUuid = selectedRecord.getSnapshotUuid();
        DataQueryDetailRequest request = new DataQueryDetailRequest();
        request.setDataUuid(uuid);
        request.setBindBizDataId(bizDataId);
        request.setProjectId(dataPoint.getProjectId());
        request.setDatamodelUuid(dataPoint.getDatamodelUuid());
        request.setInstanceUuid(dataPoint.getInstanceUuid());
        request.setVersion(dataPoint.getSubmitVersion());
        request.setBuId(dataPoint.getBuId());
        request.setSnapshotUuid(snapUuid);
        getPresenter(QueryDetailPresenter.class).loadDetail(request);
    }

    /**
     * Saved state wins over the intent, so a recreated activity keeps changes made to dataPoint
     * after launch. A missing or empty string leaves dataPoint null.
     */
    private void initParams(Bundle savedInstanceState) {
        String dataPointJson = null;
        if (savedInstanceState != null) {
            dataPointJson = savedInstanceState.getString("dataPoint");
        } else {
            Intent i = getIntent();
            if (i != null && i.hasExtra("dataPoint")) {
                dataPointJson = i.getStringExtra("dataPoint");
            }
        }
        if (!TextUtils.isEmpty(dataPointJson)) {
            dataPoint = GsonUtils.fromJson(dataPointJson, DataPoint.class);
        }
    }

    private void refreshRecords() {
        // Always page 1 with isRefresh true, which makes showRecords replace the list instead of
        // appending to it.
        getPresenter(RecordListPresenter.class).load(dataPoint, 1, true);
    }

    private void onLoadMore() {
        getPresenter(RecordListPresenter.class).load(dataPoint, pageIndex, false);
    }

    /**
     * A local record replaces dataPoint with the record's own copy and finishes at once, without a
     * detail query. A remote record is opened only when isStorage is true; otherwise the click
     * does nothing.
     */
    private void onItemClick(int pos) {
        selectedRecord = recordList.get(pos);
        if (selectedRecord.isLocal()) {
            dataPoint = selectedRecord.getDataPoint();
            dataPoint.setSoftDataStatus("enable");
            dataPoint.setTemplateDataStatus("draft");
            finishAndReturn();
            return;
        }
        if (!selectedRecord.isStorage()) {
            return;
        }
        // softDataStatus is disable while the submit status is not final and enable once it is. A
        // dcpHash record already at ONCHAIN_SUCCESS_V2 is then set back to disable.
        String status = selectedRecord.getSubmitStatus();
        if (!RecordBean.DataStatus.isFinalStatusV2(status)) {
            dataPoint.setSoftDataStatus("disable");
        } else {
            dataPoint.setSoftDataStatus("enable");
        }
        final String biz = dataPoint.getBiz();
        final String onchainSuccess=RecordBean.DataStatus.ONCHAIN_SUCCESS_V2.getStatus();
        if(biz.equalsIgnoreCase("dcpHash")
                && TextUtils.equals(onchainSuccess, status)){
            dataPoint.setSoftDataStatus("disable");
        }
        // templateDataStatus is draft for drafts and submitted for everything else.
        if (selectedRecord.getDraftStatus()) {
            dataPoint.setTemplateDataStatus("draft");
        } else {
            dataPoint.setTemplateDataStatus("submitted");
        }
        // For bind records, modify is true only when the submit status equals ONCHAIN_SUCCESS_V2,
        // compared ignoring case.
        if (biz.equalsIgnoreCase("bind")) {
            String dataStatus = selectedRecord.getSubmitStatus();
            boolean isDataOnChanSuccess = RecordBean.DataStatus.ONCHAIN_SUCCESS_V2.getStatus().equalsIgnoreCase(dataStatus);
            dataPoint.setModify(isDataOnChanSuccess);
        }

        // The record's ids are copied onto dataPoint so they travel with it when finishAndReturn
        // posts it.
        String bizDataId = selectedRecord.getBizDataId();
        dataPoint.setBizDataId(bizDataId);
        String dataUuid = selectedRecord.getDataUuid();
        dataPoint.setDataUuid(dataUuid);

        queryDataDetail();
    }

    @Override
    public void showDetail(Object data) {
        dismissNormalLoadingDialog();
        if (data == null) {
            return;
        }
        DataQueryDetailResult queryResult = (DataQueryDetailResult) data;
        Object dataValue = queryResult.getDataInfo().getDataValue();
        dataPoint.setSkuBizDataId("");
        dataPoint.setSkuSnapShot(null);
        SkuResponse.BasicInfoBean basicInfoBean = queryResult.getBasicInfo();
        basicInfoBean.getDataStatus();
        String status = basicInfoBean.getArchivedStatus();
        // Archived records are read-only: an archived status of "true", in any letter case,
        // disables editing.
        if ("true".equalsIgnoreCase(status)) {
            dataPoint.setSoftDataStatus("disable");
        }
        String account = basicInfoBean.getAccount();
        // Another account's record is also disabled unless dataPoint grants update permission. For
        // the same account, the status set earlier is kept.
        if (!TextUtils.equals(account, AppPrefs.getAccount()) && !dataPoint.hasUpdatePermission()) {
            dataPoint.setSoftDataStatus("disable");
        }
        // dataValue is turned back into JSON. When it is null, the template data already on
        // dataPoint stays, and open set that to null before launch.
        if (dataValue != null) {
            dataPoint.setTemplateData(GsonUtils.toJson(dataValue));
        }
        checkSubmitError();
    }

    /**
     * dataInfo holds the record's submit errors as a JSON list. Empty text, JSON that is not a
     * list, or an empty list all clear the error list and finish at once. Otherwise only the first
     * entry is shown, and the activity finishes with its message only after the dialog's callback
     * runs.
     */
    private void checkSubmitError() {
        String info = selectedRecord.getDataInfo();
        if (TextUtils.isEmpty(info)) {
            dataPoint.setErrorVidList(null);
            finishAndReturn();
            return;
        }
        Object errorInfo = GsonUtils.fromJson(info, Object.class);
        if (!(errorInfo instanceof List)) {
            dataPoint.setErrorVidList(null);
            finishAndReturn();
            return;
        }
        List errorList = (List) errorInfo;
        if (errorList.isEmpty()) {
            dataPoint.setErrorVidList(null);
            finishAndReturn();
            return;
        }
        // The first entry is read as a LinkedTreeMap with string errorType and errorMsg values.
        LinkedTreeMap map = (LinkedTreeMap) errorList.get(0);
        String errorType = (String) map.get("errorType");
        String errorMsg = (String) map.get("errorMsg");
        showErrorDialog(ErrorTranslator.translateDeviceError(errorType), () -> {
            finishWithError(errorMsg);
        });
    }

    /**
     * Clears the VID error list and stores the raw error message on dataPoint in its place.
     */
    private void finishWithError(String errorDataInfo) {
        dataPoint.setErrorVidList(null);
        dataPoint.setErrorDataInfo(errorDataInfo);
        finishAndReturn();
    }

    /**
     * Prepares dataPoint to take over a record's content. Editing is enabled, templateDataStatus
     * and bizDataId are cleared, and the detail query then fills in the template data.
     */
    private void copyRecord(int pos) {
        selectedRecord = recordList.get(pos);
        dataPoint.setSoftDataStatus("enable");
        dataPoint.setTemplateDataStatus(null);
        dataPoint.setBizDataId("");
        queryDataDetail();
    }
    @Override
    public void onRemoved(int position) {
        dismissNormalLoadingDialog();
        if (recordAdapter == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        recordList.remove(position);
        recordAdapter.notifyItemRemoved(position);
        // Rows after the removed one are rebound so their listeners capture their new positions.
        // Example: removing index 2 of 5 leaves 4 rows and rebinds indices 2 and 3.
        recordAdapter.notifyItemRangeChanged(position, recordList.size() - position);
    }

    @Override
    public void showNormalLoadingDialog(@Nullable String msg) {
        super.showNormalLoadingDialog(msg);
    }

    @Override
    public void showMessage2(String message) {
        ToastUtils.show(this, message);
        dismissNormalLoadingDialog();
    }

    /**
     * The single exit for every open path. It wraps dataPoint in a DataPointHolder, passes it to
     * EventBus.getDefault().postSticky, opens WebActivity and closes this screen.
     */
    private void finishAndReturn() {
        DataPointHolder holder = new DataPointHolder(dataPoint);
        EventBus.getDefault().postSticky(holder);
        WebActivity.open(this, null);
        finish();
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(refreshListener);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        new SwipeMenuListener() {
            @Override
            public void onMenuAction() {
            }
        };
        // Each bind captures the row's layout position in its click, copy and delete listeners, so
        // those positions hold only for the most recent bind of that row.
        recordAdapter = new BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_summit_record, recordList) {
            @Override
            protected void convert(BaseViewHolder helper, RecordBean item) {
                convertItem(helper, item);
                int position = helper.getLayoutPosition();
                View contentLayout = helper.getView(R.id.content_layout);
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position);
                    }
                });
                bindSwipeMenu(helper, item, position);
            }
        };
        recordAdapter.setLoadMoreView(new AppLoadMoreView());
        // Reaching the end of the list calls onLoadMore, which requests the current pageIndex.
        recordAdapter.setOnLoadMoreListener(loadMoreListener, recordRecyclerView);
        recordAdapter.setEnableLoadMore(false);
        recordRecyclerView.setAdapter(recordAdapter);
    }

    private void bindSwipeMenu(BaseViewHolder helper, RecordBean item, int position) {
        SwipeMenuLayout menuLayout = helper.getView(R.id.swipe_layout);
        menuLayout.setSwipeEnable(true);
        helper.setTag(R.id.right_view_btn, position);
        View copyButton = helper.getView(R.id.copy_btn);
        copyButton.setEnabled(item.isStorage());
        copyButton.setOnClickListener((v) -> {
            onCopyClick(position, v);
        });

        // The delete button is shown only with operate permission, for a stored record that is not
        // yet submitted.
        View deleteButton = helper.getView(R.id.right_view_btn);
        if (dataPoint.hasOperatePermission() && !item.isSubmitted() && item.isStorage()) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new DeleteClickListener(this, item, position, menuLayout));
        } else {
            deleteButton.setVisibility(View.GONE);
            deleteButton.setOnClickListener(null);
        }
    }

    private void onCopyClick(int pos, View v) {
        copyRecord(pos);
    }

    private void convertItem(BaseViewHolder helper, RecordBean record) {
        // When the status has no label (the resource id is not positive), the title is left blank.
        int statusRes = RecordBean.DataStatus.getResString(record.getSubmitStatus());
        helper.setText(R.id.record_title_text_view, statusRes > 0 ? getString(R.string.record_status, getString(statusRes)) : "");
        helper.setText(R.id.data_point_name_text_view, record.getBizDataName());
        helper.setText(R.id.date_text_view, VidUtils2.formatDateTime(record.getSubmitTime()));

        View errorIcon = helper.getView(R.id.error_icon_image_view);
        String dataInfo = record.getDataInfo();
        // The error icon shows whenever dataInfo is non-empty, which is the same test
        // checkSubmitError starts with.
        if (!TextUtils.isEmpty(dataInfo)) {
            errorIcon.setVisibility(View.VISIBLE);
        } else {
            errorIcon.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) recordRecyclerView.getParent(), false);
        recordAdapter.setEmptyView(emptyView);
    }


    /**
     * Clears the per-record fields on the caller's own DataPoint before serialising it, so the
     * list screen starts without a selected record. A null dataPoint opens nothing.
     */
    public static void open(Context context, DataPoint dataPoint) {
        if (dataPoint == null) {
            return;
        }
        Intent intent = new Intent(context, SubmitRecordV2Activity.class);
        dataPoint.setTemplateDataStatus(null);
        dataPoint.setSoftDataStatus(null);
        dataPoint.setBizDataId("");
        dataPoint.setTemplateData(null);
        dataPoint.setModify(false);
        dataPoint.setErrorVidList(null);
        intent.putExtra("dataPoint", GsonUtils.toJson(dataPoint));
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        // Registers the four presenters; the activity later fetches each one by class through
        // getPresenter.
        CompositePresenter compositePresenter = new CompositePresenter();
        compositePresenter.add(new RecordListPresenter());
        compositePresenter.add(new QueryDetailPresenter());
        compositePresenter.add(new SubmitRecordBasePresenter());
        compositePresenter.add(new DraftRemovePresenter());
        this.presenter = compositePresenter;
    }
}
