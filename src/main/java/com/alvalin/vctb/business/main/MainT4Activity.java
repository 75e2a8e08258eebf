/*
 * Home screen that lists business units after login. It combines four presenters in one
 * CompositePresenter and implements their view interfaces to receive the BU list, regex and
 * data-point results. On the first resume it loads the BU list behind a loading dialog, requests
 * permissions, checks connectivity and loads the regex and data points. Every resume re-registers
 * the device SDKs. A LoginSuccessEvent repeats the account binding and the loads, and tapping a BU
 * opens project selection.
 */
package com.alvalin.vctb.business.main;

import com.alvalin.vctb.support.ToastUtils;

import com.jakewharton.rxbinding2.view.RxView;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.menu.SelectQueryOperationActivity;
import com.alvalin.vctb.business.datapoint.SelectProjectActivity;
import com.alvalin.vctb.business.login.event.LoginSuccessEvent;
import com.alvalin.vctb.business.login.nfc.NfcRegisterPresenter;
import com.alvalin.vctb.business.login.nfc.NfcSignAction;
import com.alvalin.vctb.business.main.bu.BuPresenter;
import com.alvalin.vctb.business.main.bu.BuView;
import com.alvalin.vctb.business.main.datapoint.DataPointPresenter;
import com.alvalin.vctb.business.main.datapoint.DataPointView;
import com.alvalin.vctb.business.main.regex.RegexPresenter;
import com.alvalin.vctb.business.main.regex.RegexView;
import com.alvalin.vctb.business.setting.profile.UserCenterActivity;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.bu.BuResponse;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvalin.tools.base.mvp.CompositePresenter;

public class MainT4Activity extends NfcNotHandledActivity
        implements BuView, RegexView, DataPointView {
    @BindView(R.id.role_name_text_view)
    TextView roleNameTextView;

    @BindView(R.id.account_name_text_view)
    TextView accountNameTextView;

    @BindView(R.id.device_name_text_view)
    TextView deviceNameTextView;

    @BindView(R.id.appBar_layout)
    AlvaLinBarLayout appBarLayout;

    @BindView(R.id.query_button)
    RelativeLayout scanToQueryButton;

    @BindView(R.id.business_recycler_view)
    RecyclerView businessRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private BaseQuickAdapter<BuResponse, BaseViewHolder> adapter;
    /**
     * The adapter is built over this same list, so showBuList edits it in place and notifies the
     * adapter instead of replacing it.
     */
    private final ArrayList<BuResponse> businessList = new ArrayList<>();
    private RxPermissions rxPermissions;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint because 0 + 2000 is far below the current time.
     */
    private long lastBackPressTime;
    /**
     * Limits the one-time loads in onResume to the first resume.
     */
    private boolean firstResume = true;

    /**
     * Pull-to-refresh reloads without the loading dialog. The spinner is stopped by showBuList,
     * showError or onTokenExpire.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = () -> reloadBuList();

    @Override
    public void initPresenter() {
        // Each presenter is later fetched by its class through getPresenter.
        CompositePresenter presenter = new CompositePresenter();
        presenter.add(new NfcRegisterPresenter());
        presenter.add(new BuPresenter());
        presenter.add(new RegexPresenter());
        presenter.add(new DataPointPresenter());
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // a second back press within two seconds exits the app
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            // For example, a press at 10,000 ms after one at 8,500 ms exits. A press at 10,600 ms
            // would instead show the hint again and restart the window. After the default back
            // handling the process is terminated.
            super.onBackPressed();
            System.exit(0);
        } else {
            ToastUtils.showToastRes(this, R.string.home_activity_double_click_exit);
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_t4);
        // Binding has to come before bindAccountInfo, initListeners and initRecyclerView, which
        // all use the bound views.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);

        rxPermissions = new RxPermissions(this);
        AlvaLinSensorSDK.onCreate(this);
        bindAccountInfo();
        initListeners();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        bindAccountInfo();
        loadBuListWithDialog();
        loadDeviceInfo();
        loadMenu();
        appBarLayout.setBoxIconVisible(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDK registration runs on every resume, before the first-resume guard.
        initSdks();

        if (!firstResume) {
            return;
        }

        firstResume = false;

        loadBuListWithDialog();
        requestPermissions();
        checkNetwork();

        loadDeviceInfo();
        loadMenu();
    }

    @Override
    public void onTokenExpire() {
        // Stops both progress indicators before the shared expiry handling, so neither is left on
        // screen.
        refreshLayout.setRefreshing(false);
        dismissNormalLoadingDialog();
        onTokenExpired();
    }

    private void checkNetwork() {
        if (!DeviceInfo.isNetworkConnected(this)) {
            showNoNetworkHint();
        }
    }

    private void bindAccountInfo() {
        // Reads the user and BU names that LoginPresenter saved to AppPrefs.
        accountNameTextView.setText(getString(R.string.account_name_title, AppPrefs.getUserName()));
        roleNameTextView.setText(getString(R.string.main_bu_title, AppPrefs.getBuName()));

        // The stored device type is mapped through DeviceType to a string resource holding the
        // device's display name.
        String deviceName = getString(DeviceType
                .getDeviceType(AppPrefs.getDeviceType())
                .getDeviceNameRes());
        deviceNameTextView.setText(getString(R.string.device_title, deviceName));
    }

    private void initListeners() {
        appBarLayout.setBtnOnClickListener(new AlvaLinBarLayout.RightIconClickListener() {
            @Override
            public void onRightIconClick() {
                UserCenterActivity.start(MainT4Activity.this);
            }
        });

        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap opens one query screen.
        RxView.clicks(scanToQueryButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openQueryScan();
                    }
                });
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(refreshListener);

        businessRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows only the BU name, in the view with id device_type_text_view.
        adapter = new BaseQuickAdapter<BuResponse, BaseViewHolder>(R.layout.item_select_business, businessList) {
            @Override
            protected void convert(BaseViewHolder helper, BuResponse item) {
                String name = item.getName();
                TextView nameTextView = helper.getView(R.id.device_type_text_view);
                nameTextView.setText(name);
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> onBuItemClick(adapter1, view, position));

        // The header and the empty view are attached before the adapter is set on the list.
        addHeaderView();
        addEmptyView();
        businessRecyclerView.setAdapter(adapter);
    }

    private void initSdks() {
        // The signature key doubles as the app id when no BU app id is stored, for example before
        // any login has saved one.
        final String signatureKey = AppConfig.getSignatureKey();
        String appId = AppPrefs.getBuAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = signatureKey;
        }
        // sensor devices register the sensor SDK first, then the reader SDK
        if (AppPrefs.isDeviceSensor()) {
            // Copied to a final local so the anonymous notifier can use it.
            final String signAppId = appId;
            OnRegisterNotifier notifier = new OnRegisterNotifier() {
                @Override
                public void onRegisterResult(int type, String desc) {
                    // Reader registration waits for the sensor SDK's result and runs whatever type
                    // or desc it reports.
                    registerDevice(signatureKey, signAppId);
                }
            };
            AlvaLinSensorSDK.init(signatureKey, signAppId);
            AlvaLinSensorSDK.register(notifier, new NfcSignAction());
        } else {
            // Devices without a sensor register the reader SDK straight away.
            registerDevice(signatureKey, appId);
        }
    }

    private void onBuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the whole list together with the tapped position, not a single item.
        SelectProjectActivity.start(this, businessList, position);
    }

    private void reloadBuList() {
        // Used by pull-to-refresh, which relies on the swipe spinner instead of the loading
        // dialog.
        BuPresenter presenter = getPresenter(BuPresenter.class);
        presenter.loadBuList();
    }

    private void loadBuListWithDialog() {
        // The dialog is dismissed by showBuList, showError or onTokenExpire.
        showNormalLoadingDialog(getString(R.string.loading_datapoint_list));
        BuPresenter presenter = getPresenter(BuPresenter.class);
        presenter.loadBuList();
    }

    private void loadMenu() {
        DataPointPresenter presenter = getPresenter(DataPointPresenter.class);
        // Skipped when no DataPointPresenter has been registered.
        if (presenter != null) {
            presenter.loadDataPoints();
        }
    }

    private void loadDeviceInfo() {
        RegexPresenter presenter = getPresenter(RegexPresenter.class);
        if (presenter != null) {
            presenter.loadRegex();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainT4Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void openQueryScan() {
        // The offline check returns true after showing its toast, so in that case the query screen
        // is not opened.
        if (checkOfflineWithHint(this)) {
            return;
        }

        SelectQueryOperationActivity.start(this);
    }

    private boolean checkOfflineWithHint(Context context) {
        if (!DeviceInfo.isNetworkConnected(context)) {
            ToastUtils.showToast(context, getString(R.string.no_network_hint));
            return true;
        }
        return false;
    }

    private void registerDevice(String signatureKey, String appId) {
        // C4050 devices register the UHF reader SDK directly. All other devices go through
        // NfcRegisterPresenter. Both paths use the same key and app id, with NfcSignAction for
        // signing.
        if (DeviceType.getDeviceType(AppPrefs.getDeviceType()) == DeviceType.C4050) {
            AlvaLinUHFSDK.registerSDK(MainT4Activity.this, signatureKey, appId, new NfcSignAction());
        } else {
            NfcRegisterPresenter presenter = getPresenter(NfcRegisterPresenter.class);
            if (presenter != null) {
                presenter.registerNfcSdk(signatureKey, appId);
            }
        }
    }

    private void requestPermissions() {
        // Requested only from the first resume.
        rxPermissions.request(
                Manifest.permission.NFC,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {

                });
    }

    private void addEmptyView() {
        // Inflated against the list's parent to get layout params, but not attached, because the
        // adapter attaches it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data,
                (ViewGroup) businessRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
    }

    private void addHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.item_header_bu_list,
                (ViewGroup) businessRecyclerView.getParent(), false);
        adapter.addHeaderView(headerView);
    }

    private void showNoNetworkHint() {
        ToastUtils.showToastRes(this, R.string.no_network_hint);
    }

    @Override
    public void showRegex() {
    }

    @Override
    public void showBuList(ArrayList<BuResponse> result) {
        // Both indicators are stopped before the null check, so a null result still clears them. A
        // non-null result replaces the list contents in place.
        dismissNormalLoadingDialog();
        refreshLayout.setRefreshing(false);

        if (result == null) {
            return;
        }
        businessList.clear();
        businessList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDataPoints() {

    }

    @Override
    public void showError2() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showError(String errorMessage) {
        // Only clears the progress indicators; the message itself is not displayed here.
        refreshLayout.setRefreshing(false);
        dismissNormalLoadingDialog();
    }
}
