/*
 * Shows the signed-in user's profile screen, with the user name and business unit read from
 * AppPrefs and buttons that open device selection, password change, version info, sensor and RFID
 * settings, and two language-specific web pages. The RFID and sensor buttons are only ever made
 * visible, never hidden. On the first onResume the activity asks the ChipCheckPresenter and
 * SensorCheckPresenter inside a CompositePresenter to run their checks, and positive answers
 * arrive through onChipCheckResult, onCheckResult, or a ChipCheckResult posted on the EventBus.
 * onCreate binds views with ButterKnife before initView or the click bindings touch any field, and
 * it registers for EventBus events that onDestroy unregisters. Confirming logout clears the stored
 * session and returns to the login screen.
 */
package com.alvalin.vctb.business.setting.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.alvalin.common.GlobalConfig;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.setting.changepassword.PasswordChangeActivity;
import com.alvalin.vctb.business.setting.selectdevice.SelectDeviceTypeActivity;
import com.alvalin.vctb.business.setting.sensorsetting.SensorMainSettingActivity;
import com.alvalin.vctb.business.setting.sensorsetting.mvp.SensorCheckPresenter;
import com.alvalin.vctb.business.setting.sensorsetting.mvp.SensorCheckView;
import com.alvalin.vctb.business.setting.uhfsetting.UHFSettingActivity;
import com.alvalin.vctb.business.setting.uhfsetting.check.ChipCheckPresenter;
import com.alvalin.vctb.business.setting.uhfsetting.check.ChipCheckResult;
import com.alvalin.vctb.business.setting.uhfsetting.check.ChipCheckView;
import com.alvalin.vctb.business.setting.versioninfo.VersionInfoActivity;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;
import com.alvalin.vctb.view.swipe.SwipePanel;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends NfcNotHandledActivity implements ChipCheckView, SensorCheckView {
    /** The host of the pages below, read through the one server setting. */
    private static final String CDN = "https://cdn.app.example";

    @BindView(R.id.appBar_layout)
    AlvaLinBarLayout appBarLayout;

    @BindView(R.id.account_name_text_view)
    TextView accountNameTextView;

    @BindView(R.id.org_text_view)
    TextView orgTextView;

    @BindView(R.id.select_device_button)
    Button selectDeviceButton;

    @BindView(R.id.rfid_setting_button)
    Button rfidSettingButton;

    @BindView(R.id.sensor_setting_button)
    Button sensorSettingButton;

    @BindView(R.id.change_password_button)
    Button changePasswordButton;

    @BindView(R.id.version_info_button)
    Button versionInfoButton;

    @BindView(R.id.log_out_button)
    TextView logOutButton;

    @BindView(R.id.privacy_button)
    TextView privacyButton;

    @BindView(R.id.service_button)
    TextView serviceButton;

    /**
     * Makes the hardware checks run once per activity instance. Coming back from any child screen
     * calls onResume again but does not repeat them.
     */
    private boolean firstResume = true;

    private void openChangePassword() {
        PasswordChangeActivity.start(this);
    }

    private void loadUhfSettings(){
        // Picks the ChipCheckPresenter that initPresenter put into the composite. This class
        // receives chip results through its ChipCheckView method onChipCheckResult.
        ChipCheckPresenter chipCheckPresenter = getPresenter(ChipCheckPresenter.class);
        chipCheckPresenter.checkChip();
    }

    private void loadSensorSettings(){
        // Same lookup for the sensor presenter. Its answer reaches this class through
        // SensorCheckView's onCheckResult.
        SensorCheckPresenter sensorCheckPresenter = getPresenter(SensorCheckPresenter.class);
        sensorCheckPresenter.checkSensor();
    }

    private void bindClickListeners() {
        // Every button uses throttleFirst(1, SECONDS). Only the first click in a one-second window
        // is handled and later clicks in that window are dropped, so a double tap opens one screen
        // or dialog, not two.
        RxView.clicks(selectDeviceButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                SelectDeviceTypeActivity.start(UserCenterActivity.this);
            }
        });
        RxView.clicks(logOutButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                showLogoutDialog();
            }
        });
        RxView.clicks(changePasswordButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                openChangePassword();
            }
        });

        RxView.clicks(versionInfoButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                VersionInfoActivity.start(UserCenterActivity.this);
            }
        });

        RxView.clicks(sensorSettingButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                SensorMainSettingActivity.launch(UserCenterActivity.this);
            }
        });

        RxView.clicks(rfidSettingButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                UHFSettingActivity.start(UserCenterActivity.this);
            }
        });

        RxView.clicks(privacyButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                // Chooses the Chinese or the English privacy page from
                // DeviceInfo.isChineseLanguage() at click time. A language change therefore takes
                // effect without recreating the screen.
                String url = DeviceInfo.isChineseLanguage() ?
                        "https://cdn.app.example/toolchain/work/html/profile_cn.html" :
                        "https://cdn.app.example/toolchain/work/html/profile_en.html";
                WebActivity.open(UserCenterActivity.this, url.replace(CDN, GlobalConfig.server(CDN)), "");
            }
        });
        RxView.clicks(serviceButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception{
                // Same language choice as the privacy button, applied to the service terms page.
                String url = DeviceInfo.isChineseLanguage() ?
                        "https://cdn.app.example/toolchain/work/html/user_cn.html" :
                        "https://cdn.app.example/toolchain/work/html/user_en.html";
                WebActivity.open(UserCenterActivity.this, url.replace(CDN, GlobalConfig.server(CDN)), "");
            }
        });
    }

    /**
     * Sends no extras, because everything this screen shows is read from AppPrefs and AppConfig.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        context.startActivity(starter);
    }

    /**
     * The negative callback is empty, so declining takes no action and the session is kept.
     */
    private void showLogoutDialog() {
        MsgDialog.showWorkDialog(getSupportFragmentManager(),
                getString(R.string.logout_title),
                R.string.logout_confirm,
                R.string.dialog_no,
                new MsgDialog.MsgDialogListener() {
                    @Override
                    public void yes() {
                        // Clears the stored session, then opens login, then finishes this activity
                        // so that it does not stay on the back stack beneath the login screen.
                        AppPrefs.clearSession();
                        LoginT4Activity.start(UserCenterActivity.this);
                        finish();
                    }

                    @Override
                    public void no() {
                    }
                });
    }

    private void initView(){
        accountNameTextView.setText(getString(R.string.account_name_title , AppPrefs.getUserName()));
        orgTextView.setText(getString(R.string.main_bu_title, AppPrefs.getBuName()));
        // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG alone. This drops
        // antialiasing, which is why the next line switches it back on.
        logOutButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        logOutButton.getPaint().setAntiAlias(true);
        versionInfoButton.setText(getString(R.string.system_version_button, AppConfig.getVersionName()));
        // Wraps setting_container in a SwipePanel whose left edge area is 100 dp wide, converted
        // to pixels for this screen's density. A full swipe from that edge finishes the activity
        // like a back press.
        SwipePanel swipePanel = new SwipePanel(this);
        swipePanel.setLeftEdgeSize(DensityUtils.dpToPx(this, 100.0F));
        swipePanel.setLeftDrawable(R.drawable.icon_base_back);
        swipePanel.wrapView(findViewById(R.id.setting_container));
        swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(int direction) {
                finish();
                swipePanel.close(true);
            }
        });
    }

    @Override
    public void initPresenter() {
        // Both presenters share one CompositePresenter stored in the inherited presenter field, so
        // loadUhfSettings and loadSensorSettings can each pick theirs out by class.
        CompositePresenter compositePresenter = new CompositePresenter<>();
        compositePresenter.add(new ChipCheckPresenter());
        compositePresenter.add(new SensorCheckPresenter());
        presenter = compositePresenter;
    }

    @Override
    public void onCheckResult(boolean isContainSensor) {
        if(isContainSensor){
           sensorSettingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread because it changes a view. SelectDeviceTypeActivity posts
     * ChipCheckResult(true) when it first enables UHF, so this screen shows the RFID button
     * without running the chip check again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckIsUHFEvent(ChipCheckResult checkResultEvent) {
        if(checkResultEvent.getValue()){
            rfidSettingButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_center);

        ButterKnife.bind(this);

        // Stays registered from onCreate until onDestroy. Events posted while a child screen
        // covers this one are still delivered.
        EventBus.getDefault().register(this);

        initView();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run here and not in onCreate, but only on the first resume. At that point
        // views are bound and the presenters exist.
        if(firstResume){
            firstResume = false;
            loadUhfSettings();
            loadSensorSettings();
        }
    }

    @Override
    public void onChipCheckResult(boolean isContainSensor) {
        if(isContainSensor){
            rfidSettingButton.setVisibility(View.VISIBLE);
        }
    }

}
