/*
 * Screen that shows the installed version name and lets the user ask for an update check. A click,
 * throttled and gated on network access, calls CheckVersionPresenter.checkVersion. The presenter
 * answers through the LauncherView callbacks, which either toast a result or open
 * UpdateDialogFragment as an optional or forced update. The check button is hidden when AppConfig
 * has no app id, and a full swipe from the left edge closes the screen.
 */
package com.alvalin.vctb.business.setting.versioninfo;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.launcher.update.download.UpdateDialogFragment;
import com.alvalin.vctb.business.launcher.callback.UpdateListener;
import com.alvalin.vctb.business.launcher.presenter.CheckVersionPresenter;
import com.alvalin.vctb.business.launcher.presenter.LauncherView;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.update.CheckVersionResult;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.view.swipe.SwipePanel;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VersionInfoActivity extends NfcNotHandledActivity implements LauncherView {

    @BindView(R.id.current_version_text_view)
    TextView currentVersionTextView;
    @BindView(R.id.check_update_button)
    Button checkUpdateButton;

    /**
     * Passed to every update dialog; both callbacks take no action here.
     */
    private UpdateListener updateDialogListener = new UpdateListener() {
        @Override
        public void onResult(boolean hasUpdate) {
        }

        @Override
        public void onVersionIgnored(String version) {
        }
    };

    @Override
    public void initPresenter() {
        // Creates the presenter that onCheckUpdateClicked later fetches with getPresenter.
        presenter = new CheckVersionPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        // Binding must come after setContentView so the bound ids exist in the layout, and before
        // initView, which reads both bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        currentVersionTextView.setText(getString(R.string.current_version_info, AppConfig.getVersionName()));
        // Without an app id the button is only hidden; its click stream below is still set up.
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            checkUpdateButton.setVisibility(View.GONE);
        }
        // throttleFirst passes the first click and drops the rest for one second. Taps at 0 ms and
        // 400 ms trigger one check, and a tap at 1200 ms triggers another.
        RxView.clicks(checkUpdateButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onCheckUpdateClicked();
                    }
                });

        setupSwipePanel();
    }

    private void onCheckUpdateClicked() {
        // When offline, a toast replaces the request and the presenter is not called.
        if (!DeviceInfo.isNetworkConnected(this)) {
            ToastUtils.showToast(this, getString(R.string.no_network_hint));
            return;
        }
        CheckVersionPresenter presenter = getPresenter(CheckVersionPresenter.class);
        presenter.checkVersion();
    }

    @Override
    public void onForceUpdate(CheckVersionResult checkVersionResult) {
        showMustUpdateDialog(checkVersionResult);
    }

    @Override
    public void onAlreadyLatest() {
        ToastUtils.showToast(this, getString(R.string.version_update_already_latest));
    }

    @Override
    public void onOptionalUpdate(CheckVersionResult checkVersionResult) {
        showOptionalUpdateDialog(checkVersionResult);
    }


    @Override
    public void onCheckError(String msg) {
        // msg is not shown; a fixed server-error string is used instead.
        ToastUtils.showToast(this, R.string.version_update_server_error);
    }

    private void showOptionalUpdateDialog(CheckVersionResult result) {
        // A result arriving after finish() gets no dialog.
        if (isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("VERSIONINFO", result);
        // ISMUST false marks the update as optional; showMustUpdateDialog differs only in setting
        // it true. Both use the fragment tag "dialog".
        bundle.putBoolean("ISMUST", false);
        UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(bundle);
        fragment.setListener(updateDialogListener).show(getSupportFragmentManager(), "dialog");
    }

    private void showMustUpdateDialog(CheckVersionResult result) {
        if (isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("VERSIONINFO", result);
        bundle.putBoolean("ISMUST", true);
        UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(bundle);
        fragment.setListener(updateDialogListener).show(getSupportFragmentManager(), "dialog");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VersionInfoActivity.class);
        context.startActivity(intent);
    }

    private void setupSwipePanel() {
        final SwipePanel swipePanel = new SwipePanel(this);
        // SwipePanel takes the edge size in pixels, hence the dp conversion.
        swipePanel.setLeftEdgeSize(DensityUtils.dpToPx(this, 100.0F));
        swipePanel.setLeftDrawable(R.drawable.icon_base_back);
        swipePanel.wrapView(findViewById(R.id.version_container));
        swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(int direction) {
                // A full swipe in any direction finishes the activity and then closes the panel.
                finish();
                swipePanel.close(true);
            }
        });
    }
}
