/*
 * Lists the data models of one project and opens the model the user picks. The project list and
 * the selected index arrive through start's intent extras or through saved state. The first list
 * load runs on the first onResume. Changing the spinner selection or pulling to refresh reloads
 * the list through DataModelPresenter, which answers through onModelsLoaded, onLoadError,
 * showError or onTokenExpire. Tapping a row asks DataModelDetailPresenter for the detail.
 * showDataModelDetail then builds a DataPoint and opens either the WebActivity from the javascript
 * package or SubmitRecordV2Activity, depending on its permission.
 */
package com.alvalin.vctb.business.datapoint;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.vctb.support.CacheUtils;
import com.alvalin.vctb.support.ThrottleClickListener;
import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.alvalin.vctb.business.datapoint.datamodel.DataModelPresenter;
import com.alvalin.vctb.business.datapoint.datamodel.DataModelView;
import com.alvalin.vctb.business.datapoint.datamodeldetail.DataModelDetailPresenter;
import com.alvalin.vctb.business.datapoint.datamodeldetail.DataModelDetailView;
import com.alvalin.vctb.business.datapoint.submitrecord.SubmitRecordV2Activity;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.DataPointDetailResponse;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailResponse;
import com.alvalin.vctb.network.model.project.ProjectResponse;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;
import com.alvalin.vctb.view.swipe.SwipePanel;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class SelectDataPointActivity
        extends NfcNotHandledActivity implements DataModelView, DataModelDetailView {

    @BindView(R.id.appBar_layout) AlvaLinBarLayout   appBarLayout;
    @BindView(R.id.business_select_spinner) NiceSpinner projectSelectSpinner;
    @BindView(R.id.project_recycler_view) RecyclerView projectRecyclerView;
    @BindView(R.id.business_title_text_view) TextView businessTitleTextView;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolchian_icon_image_view) ImageView iconImageView;

    /**
     * The adapter is built on this same list instance, so results are copied into it in place and
     * the list is never replaced.
     */
    private List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> dataPointList = new ArrayList<>();

    private ArrayList<ProjectResponse.ListBean> buList = new ArrayList<>();          //项目list
    /**
     * Index into buList of the current project. start checks its range, and the spinner updates
     * it.
     */
    private int selectedBuIndex;                                                            //选择的项目
    private BaseQuickAdapter<DataPointResponse.ProcessDetailBean.DataModelInfosBean, BaseViewHolder> adapter;
    /**
     * Makes onResume trigger a load only once, not on every return to this screen.
     */
    private boolean needsInitialLoad = true;

    /**
     * A pull-to-refresh load is silent because the refresh indicator already shows progress.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadDataPointList(true);
        }
    };

    /**
     * Every exit path dismisses the loading dialog that loadDataPointDetail opened. A null
     * response and a missing model or model UUID each end with a toast and no navigation.
     */
    private void handleDetailResponse(DCPDetailResponse response, DataPointResponse.ProcessDetailBean.DataModelInfosBean bean) {
        if (response == null) {
            dismissNormalLoadingDialog();
            ToastUtils.showToast(this, R.string.get_detail_failed);
            return;
        }
        // The model comes back as an untyped Gson object, so it is cast to LinkedTreeMap before
        // being read and modified.
        LinkedTreeMap model = (LinkedTreeMap) response.getModelDetail().getModel();
        ArrayList<DataPointDetailResponse.ReferenceBean> referenceList = response.getModelDetail().getReferenceList();
        String modelUuid = bean.getModelUuid();
        // The project is taken from the current spinner selection when the detail arrives.
        String projectId = buList.get(selectedBuIndex).getId();
        String buId = buList.get(selectedBuIndex).getBuId();
        if (model == null || TextUtils.isEmpty(modelUuid)){
            dismissNormalLoadingDialog();
            ToastUtils.showToast(this, R.string.server_error);
            return;
        }
            // The UUID is written into the model so that the serialized template below carries it.
            model.put("uuid",modelUuid);
        DataPoint dataPoint = new DataPoint();
        dataPoint.setDatamodelUuid(modelUuid);
        dataPoint.setProjectId(projectId);
        dataPoint.setBuId(buId);
        dataPoint.setModelType(bean.getModelType());
        dataPoint.setInstanceUuid(bean.getInstanceUuid());
        dataPoint.setVersion(bean.getVersion());
        dataPoint.setBizDataId("");
        // The model and the reference list are stored on the DataPoint as JSON strings.
        String templateString = GsonUtils.toJson(model);
        String string = GsonUtils.toJson(referenceList);
        dataPoint.setTemplate(templateString);
        dataPoint.setReferenceList(string);
        dataPoint.setTemplateData(null);
        dataPoint.setTemplateDataStatus(null);
        dataPoint.setDataPointName(bean.getModelName());
        dataPoint.setPermission(bean.getPermission());
        dataPoint.setStandardV2(true);
        // A point with operate permission opens in the WebActivity, and any other point opens in
        // SubmitRecordV2Activity.
        if (dataPoint.hasOperatePermission()) {
            WebActivity.open(this, dataPoint);
        } else {
            SubmitRecordV2Activity.open(this, dataPoint);
        }
        dismissNormalLoadingDialog();
    }

    /**
     * Once the listener's click count goes above 3, each counted click shows it, for example
     * "ClickTime: 4". When the listener reports its limit is reached, a dialog asks for
     * confirmation before the application cache is cleared.
     */
    private void setupIconClick() {
        iconImageView.setOnClickListener(new ThrottleClickListener(6,1000) {

            @Override
            public void onCounting(View v, int clickTime) {
                if (clickTime > 3) {
                    ToastUtils.showText(SelectDataPointActivity.this,"ClickTime: "+clickTime);
                }
            }

            @Override
            public void onReached(View v) {
                MsgDialog.showMessage(getSupportFragmentManager(), R.string.clean_cache_hint, new MsgDialog.MsgDialogListener() {
                    @Override
                    public void yes() {
                        CacheUtils.clearCache(getApplicationContext());
                    }

                    @Override
                    public void no() {

                    }
                });
            }

        });
    }

    /**
     * Saved state takes priority over the intent. Only the intent path has a default index, which
     * is 0.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            buList = savedInstanceState.getParcelableArrayList("buList");
            selectedBuIndex = savedInstanceState.getInt("buSelect");
        } else {
            Intent intent = getIntent();
            buList = intent.getParcelableArrayListExtra("buList");
            selectedBuIndex = intent.getIntExtra("buSelect", 0);
        }
    }

    /**
     * Each row shows only the model name, and a tap is forwarded to onItemClick with the row
     * position.
     */
    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(refreshListener);
        projectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DataPointResponse.ProcessDetailBean.DataModelInfosBean, BaseViewHolder>(R.layout.item_select_project, dataPointList) {
            @Override
            protected void convert(BaseViewHolder helper, DataPointResponse.ProcessDetailBean.DataModelInfosBean item) {
                String modelName = item.getModelName();
                TextView textView = helper.getView(R.id.project_name_text_view);
                textView.setText(modelName);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
        projectRecyclerView.setAdapter(adapter);
    }

    /**
     * The stored index is selected before the listener is attached, so that initial selection does
     * not reach onSpinnerItemSelected.
     */
    private void setupSpinner() {
        int padding = getResources().getDimensionPixelSize(R.dimen.spinner_padding);
        Drawable borderLight = getDrawable(R.drawable.border_light);
        projectSelectSpinner.attachDataSource(buList);
        projectSelectSpinner.setSelectedIndex(selectedBuIndex);
        projectSelectSpinner.setBackground(borderLight);
        projectSelectSpinner.setPadding(padding, 0, padding, 0);
        projectSelectSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> onSpinnerItemSelected(parent,view,position,id));
    }

    /**
     * A full swipe from the left edge, which is 100 dp wide, closes the screen.
     */
    private void setupSwipePanel() {
        SwipePanel swipePanel = new SwipePanel(this);
        swipePanel.setLeftEdgeSize(DensityUtils.dp2px(this,100.0F));
        swipePanel.setLeftDrawable(R.drawable.icon_base_back);
        swipePanel.wrapView(findViewById(R.id.dcp_list_container));
        swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(int direction) {
                finish();
                swipePanel.close(true);
            }
        });
    }

    private void setupTitleBar() {
        appBarLayout.setTitle(this, getString(R.string.select_datapoint_title));
        businessTitleTextView.setText(R.string.datapoint_list_project_title);
    }

    /**
     * The position indexes dataPointList directly, because the adapter shows that same list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DataPointResponse.ProcessDetailBean.DataModelInfosBean bean = dataPointList.get(position);
        loadDataPointDetail(bean);
    }

    /**
     * Records the new project before reloading, because loadDataPointList reads selectedBuIndex.
     */
    private void onSpinnerItemSelected(NiceSpinner parent, View view, int position, long id) {
        selectedBuIndex = position;
        loadDataPointList(false);
    }

    /**
     * The dialog opened here is dismissed by handleDetailResponse or by the presenter error
     * callbacks.
     */
    private void loadDataPointDetail(DataPointResponse.ProcessDetailBean.DataModelInfosBean bean) {
        showNormalLoadingDialog(getString(R.string.loading_datapoint_list));
        getPresenter(DataModelDetailPresenter.class).loadDetail(bean);
    }

    /**
     * A stopped project gets a toast and no request, and any running refresh indicator is stopped.
     * A silent load skips the loading dialog.
     */
    private void loadDataPointList(boolean silently) {
        ProjectResponse.ListBean projectModel = buList.get(selectedBuIndex);
        if (projectModel.isProjectStop()) {
            ToastUtils.showToast(this, R.string.project_stop_hint);
            refreshLayout.setRefreshing(false);
            return;
        }
        String projectId = projectModel.getId();
        if (!silently) {
            showNormalLoadingDialog(getString(R.string.loading_datapoint_list));
        }
        getPresenter(DataModelPresenter.class).loadDataModels(projectId);
    }

    /**
     * Invalid arguments start nothing, for example a list of 3 projects with index 3.
     */
    public static void start(Context context, ArrayList<ProjectResponse.ListBean> projectList, int selectIndex) {
        if (projectList.isEmpty()) {
            return;
        }
        if (selectIndex < 0 || selectIndex >= projectList.size()) {
            return;
        }
        Intent intent = new Intent(context, SelectDataPointActivity.class);
        intent.putParcelableArrayListExtra("buList", projectList);
        intent.putExtra("buSelect", selectIndex);
        context.startActivity(intent);
    }

    /**
     * A new empty view is inflated after each load result and handed to the adapter, which shows
     * it when the list is empty.
     */
    private void showEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup)projectRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
    }

    private void initView() {
        // Relies on ButterKnife binding and restoreState having run first, because the spinner
        // setup needs buList.
        setupTitleBar();
        setupSpinner();
        setupRecyclerView();
        setupSwipePanel();
        setupIconClick();
    }

    @Override
    public void showError(String error) {
        dismissNormalLoadingDialog();
        ToastUtils.showText(this, error);
    }

    @Override
    public void onModelsLoaded(List<DataPointResponse.ProcessDetailBean.DataModelInfosBean> result) {
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        dataPointList.clear();
        dataPointList.addAll(result);
        adapter.notifyDataSetChanged();
        showEmptyView();
    }

    @Override
    public void initPresenter() {
        CompositePresenter presenter1 = new CompositePresenter();
        presenter1.add(new DataModelPresenter());
        presenter1.add(new DataModelDetailPresenter());
        presenter = presenter1;
    }

    @Override
    public void onLoadError(String error) {
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void showDataModelDetail(DCPDetailResponse response, DataPointResponse.ProcessDetailBean.DataModelInfosBean bean) {
        handleDetailResponse(response, bean);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);

        ButterKnife.bind(this);
        restoreState(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsInitialLoad) {
            needsInitialLoad = false;
            loadDataPointList(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("buList", buList);
        outState.putInt("buSelect", selectedBuIndex);
    }

    @Override
    public void onTokenExpire() {
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        onTokenExpired();
    }
}
