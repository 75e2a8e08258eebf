/*
 * Lets the user pick a business unit from a spinner and then a project from a pull-to-refresh
 * list, opening the data-point screen for any project that is not stopped. The business-unit list
 * and selected index arrive in the launching intent or the saved-state bundle, and the index picks
 * which unit's id is sent to ProjectListPresenter. Results come back through showProjects,
 * showError or onTokenExpire, each of which clears the loading dialog and the refresh spinner.
 * ProjectCheckPresenter runs once, on the first resume, and a yes answer reveals the tab row whose
 * second tab opens the supply-chain web page.
 */
package com.alvalin.vctb.business.datapoint;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.datapoint.projectcheck.ProjectCheckPresenter;
import com.alvalin.vctb.business.datapoint.projectcheck.ProjectCheckView;
import com.alvalin.vctb.business.datapoint.project.ProjectListPresenter;
import com.alvalin.vctb.business.datapoint.project.ProjectListView;
import com.alvalin.vctb.business.javascript.BusinessMode;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.bu.BuResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.project.ProjectResponse;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.view.swipe.SwipePanel;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class SelectProjectActivity extends NfcNotHandledActivity implements ProjectListView, ProjectCheckView {

    @BindView(R.id.business_select_spinner)
    NiceSpinner businessSelectSpinner;
    @BindView(R.id.project_recycler_view)
    RecyclerView projectRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.project_tab_layout)
    TabLayout projectTabLayout;

    /**
     * The adapter is built over this same list object. showProjects clears and refills it in place
     * rather than replacing it, and onProjectClick reads from it by adapter position.
     */
    private ArrayList<ProjectResponse.ListBean> projects = new ArrayList<>();
    private BaseQuickAdapter<ProjectResponse.ListBean, BaseViewHolder> projectAdapter;
    private ArrayList<BuResponse> buList = new ArrayList<>();
    /**
     * Position in buList of the selected business unit. start() only launches with an index inside
     * the list, and the index is saved and restored together with the list, so a recreated
     * activity loads the same unit.
     */
    private int buIndex;
    /**
     * Makes onResume run the permission check and the first load once per instance, not again on
     * every return from the data-point or web screens.
     */
    private boolean firstLoad = true;

    private void checkPermission() {
        getPresenter(ProjectCheckPresenter.class).verifyPermission();
    }

    /**
     * A saved bundle takes priority over the intent, so after recreation the spinner keeps the
     * user's latest choice instead of the launch value. When the intent is used, the index
     * defaults to 0.
     */
    private void restoreState(Bundle bundle) {
        if (null != bundle) {
            buList = bundle.getParcelableArrayList("buList");
            buIndex = bundle.getInt("buSelect");
        } else {
            Intent intent = getIntent();
            buList = intent.getParcelableArrayListExtra("buList");
            buIndex = intent.getIntExtra("buSelect", 0);
        }
    }

    private void setupProjectList() {
        refreshLayout.setOnRefreshListener(refreshListener);
        projectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Because the adapter holds the projects field itself, later changes to that list only
        // need notifyDataSetChanged.
        projectAdapter = new BaseQuickAdapter<ProjectResponse.ListBean, BaseViewHolder>(R.layout.item_select_project, projects) {
            @Override
            protected void convert(BaseViewHolder helper, ProjectResponse.ListBean item) {
                String projectName = item.getName();
                TextView nameTextView = helper.getView(R.id.project_name_text_view);
                nameTextView.setText(projectName);
            }
        };
        projectAdapter.setOnItemClickListener((adapter, view, position) -> onProjectClick(adapter, view, position));

        projectRecyclerView.setAdapter(projectAdapter);
    }

    private void setupBusinessSpinner() {
        int padding = getResources().getDimensionPixelSize(R.dimen.spinner_padding);
        Drawable drawable = getDrawable(R.drawable.border_light);
        // The data source must be attached before setSelectedIndex, because the index refers to a
        // position in that list.
        businessSelectSpinner.attachDataSource(buList);
        businessSelectSpinner.setSelectedIndex(buIndex);
        businessSelectSpinner.setBackground(drawable);
        businessSelectSpinner.setPadding(padding, 0, padding, 0);
        // Picking a unit replaces buIndex and reloads the list with the blocking dialog.
        businessSelectSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> onBusinessSelected(parent, view, position, id));
    }

    private void setupSwipePanel() {
        final SwipePanel swipePanel = new SwipePanel(this);
        // Only a swipe that starts within 100 dp of the left edge counts. The value is converted
        // to pixels for this screen's density.
        swipePanel.setLeftEdgeSize(DensityUtils.dpToPx(this, 100.0F));
        swipePanel.setLeftDrawable(R.drawable.icon_base_back);
        swipePanel.wrapView(findViewById(R.id.dcp_list_container));
        swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(int direction) {
                // A full swipe from the left edge acts as back navigation for this screen.
                finish();
                swipePanel.close(true);
            }
        });
    }

    private void setupTabs() {
        projectTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The second tab opens the supply-chain web page
                if (tab.getPosition() == 1) {
                    // A new DataPoint with only the business mode set is enough for WebActivity to
                    // run in supply-chain mode.
                    DataPoint dataPoint = new DataPoint();
                    dataPoint.setBusinessMode(BusinessMode.SUPPLY_CHAIN);
                    WebActivity.open(SelectProjectActivity.this, AppConfig.getWorkspaceUrlWithToken(), dataPoint);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Must run after ButterKnife.bind and restoreState, because these setups use the bound views
     * and read buList and buIndex.
     */
    private void initView() {
        setupTabs();
        setupBusinessSpinner();
        setupProjectList();
        setupSwipePanel();
    }

    private void onProjectClick(BaseQuickAdapter adapter, View view, int position) {
        // A stopped project only shows a hint. For any other project, the whole list and the
        // tapped index are passed so the next screen can find that project.
        if (projects.get(position).isProjectStop()) {
            ToastUtils.showToast(this, R.string.project_stop_hint);
            return;
        }
        SelectDataPointActivity.start(this, projects, position);
    }

    private void onBusinessSelected(NiceSpinner spinner, View view, int position, long id) {
        buIndex = position;
        loadDataPoints(false);
    }

    /**
     * A pull-to-refresh already shows its own spinner, so the blocking dialog appears only for the
     * first load and for spinner changes. For example, buIndex 1 sends the id of the second
     * business unit.
     */
    private void loadDataPoints(boolean fromRefresh) {
        String bu = buList.get(buIndex).getId();
        if (!fromRefresh) {
            showNormalLoadingDialog(getString(R.string.loading_datapoint_list));
        }
        getPresenter(ProjectListPresenter.class).loadProjects(bu);

    }

    /**
     * Returns without launching when the list is empty or buSelect falls outside 0..size-1, so
     * loadDataPoints always gets a usable index. For example, a list of 3 accepts only 0, 1 or 2.
     */
    public static void start(Context context, ArrayList<BuResponse> buList, int buSelect) {
        if (buList.isEmpty()) {
            return;
        }
        if (buSelect < 0 || buSelect >= buList.size()) {
            return;
        }
        Intent intent = new Intent(context, SelectProjectActivity.class);
        intent.putParcelableArrayListExtra("buList", buList);
        intent.putExtra("buSelect", buSelect);
        context.startActivity(intent);
    }

    /**
     * Runs on every resume, so coming back from the web page leaves the first tab selected.
     * Choosing the second tab again later still fires onTabSelected.
     */
    private void selectFirstTab() {
        TabLayout.Tab tab = projectTabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    private void showEmptyView() {
        // Inflated against the recycler's parent without attaching it, so its layout params fit
        // that container while the adapter decides where to place it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) projectRecyclerView.getParent(), false);
        projectAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showError(String message) {
        // Clears both loading indicators, because the failed request may have come from the dialog
        // path or the refresh path.
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        showEmptyView();
        ToastUtils.showText(this, message);
    }

    @Override
    public void onPermissionGranted() {
        // Only a yes from the project-open check makes the tab row visible, and nothing in this
        // class hides it again.
        projectTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckFailed(String reason) {
    }

    @Override
    public void initPresenter() {
        // Both presenters share one composite, so getPresenter can fetch each one by class. This
        // activity serves as the view for both interfaces.
        presenter = new CompositePresenter<>();
        presenter.add(new ProjectListPresenter());
        presenter.add(new ProjectCheckPresenter());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);
        ButterKnife.bind(this);
        // restoreState must come before initView, because the spinner setup reads buList and
        // buIndex.
        restoreState(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectFirstTab();
        if (firstLoad) {
            firstLoad = false;
            checkPermission();
            loadDataPoints(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that start() puts in the intent, so restoreState reads either
        // source the same way.
        outState.putParcelableArrayList("buList", buList);
        outState.putInt("buSelect", buIndex);
    }

    @Override
    public void onTokenExpire() {
        refreshLayout.setRefreshing(false);
        dismissNormalLoadingDialog();
        showEmptyView();
        // Resets the list UI before onTokenExpired takes over.
        onTokenExpired();
    }

    /**
     * Passes true so that no dialog is stacked on top of the swipe spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = () -> loadDataPoints(true);

    @Override
    public void showProjects(List<ProjectResponse.ListBean> projectList) {
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);
        // Using clear and addAll keeps the adapter's reference to the list valid.
        projects.clear();
        projects.addAll(projectList);
        projectAdapter.notifyDataSetChanged();
        showEmptyView();
    }
}
