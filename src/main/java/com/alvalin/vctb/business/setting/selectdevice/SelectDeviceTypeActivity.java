/*
 * Lets the user pick the device type from DeviceType.getDeviceList(). The screen highlights the
 * chosen row, confirms the choice in a dialog, checks the hardware, and then saves the type in
 * AppPrefs and finishes. The choice is held in selectedIndex, an index into deviceList, and
 * onResume restores the saved choice once. For the RFID type, UHFUtils.hasRFID is checked and UHF
 * is enabled. Then either a stored "uhf_freq" leads straight to success, or READ_PHONE_STATE is
 * requested and FrequencyCheckPresenter runs; its pass and fail callbacks both end in
 * onDeviceSelectSuccess.
 */
package com.alvalin.vctb.business.setting.selectdevice;

import com.alvalin.vctb.support.ToastUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.rfid.utils.UHFUtils;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.login.event.LoginSuccessEvent;
import com.alvalin.vctb.business.setting.uhfsetting.check.ChipCheckResult;
import com.alvalin.vctb.business.setting.uhfsetting.frequency.FrequencyCheckPresenter;
import com.alvalin.vctb.business.setting.uhfsetting.frequency.FrequencyCheckView;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.storage.PrefsStore;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.alvalin.vctb.utils.pda.ScannerUtils;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDeviceTypeActivity extends NfcNotHandledActivity implements
        FrequencyCheckView{

    @BindView(R.id.appBar_layout)
    AlvaLinBarLayout appBarLayout;
    @BindView(R.id.device_recycler_view)
    RecyclerView deviceRecyclerView;

    private BaseQuickAdapter<DeviceType, BaseViewHolder> deviceAdapter;

    private boolean firstResume = true;
    private List<DeviceType> deviceList  = new ArrayList<>();
    /**
     * -1 matches no adapter position, so no row is highlighted until a click or
     * restoreSelectedDevice sets it.
     */
    private int selectedIndex = -1;

    private int whiteColor;
    private int blackColor;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;


    private void checkPhoneStatePermission(){
        // A stored value of zero or more counts as already configured and skips both the
        // permission and the frequency check. When the key is absent the default -1 sends the flow
        // to the permission request.
        int freq = PrefsStore.getInt("uhf_freq", -1);
        if(freq < 0){
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // If permission is granted, the frequency check runs and reports back
                            // through onCheckPassed or onCheckFailed. If it is denied, the loading
                            // dialog from confirmDeviceType is dismissed, a toast is shown,
                            // nothing is saved and the screen stays open.
                            if(aBoolean){
                                FrequencyCheckPresenter frequencyCheckPresenter = getPresenter(FrequencyCheckPresenter.class);
                                frequencyCheckPresenter.checkUhfFrequency();
                            }else {
                                dismissNormalLoadingDialog();
                                ToastUtils.showToast(SelectDeviceTypeActivity.this, R.string.uhf_request_phone_state);
                            }
                        }
                    });
        }else{
            onDeviceSelectSuccess();
        }
    }

    private void loadDeviceList(){
        List<DeviceType> list = DeviceType.getDeviceList();
        // Adds to the same list instance the adapter is built on, which is why onCreate calls this
        // before setupRecyclerView.
        deviceList.addAll(list);
        appBarLayout.setLeftButtonVisible(this, true);
    }

    private void setupRecyclerView(){
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new BaseQuickAdapter<DeviceType, BaseViewHolder>(R.layout.item_select_device_type, deviceList) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceType item) {
                // The row at selectedIndex is drawn inverted, with a black background, white text
                // and the selected end icon. Every other row has a white background, black text
                // and the normal icon.
                int deviceName = item.getDeviceNameRes();
                int pos = helper.getLayoutPosition();

                TextView textView = (TextView) helper.getView(R.id.device_type_text_view);
                textView.setText(deviceName);
                View rootLayout = helper.getView(R.id.device_type_layout);
                if(pos == selectedIndex){
                    rootLayout.setBackgroundColor(blackColor);
                    textView.setTextColor(whiteColor);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
                }else{
                    rootLayout.setBackgroundColor(whiteColor);
                    textView.setTextColor(blackColor);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                }
            }
        };

        deviceAdapter.setOnItemClickListener((adapter, view, position) -> 
                onDeviceItemClick(adapter, view, position));
        deviceRecyclerView.setAdapter(deviceAdapter);
    }

    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position){
        // The highlight moves and all rows are redrawn before the dialog appears. If the user
        // declines, the row stays highlighted but nothing is saved.
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        DeviceType deviceType = deviceList.get(position);
        confirmDeviceType(deviceType);
    }

    private void initRes(){
        // Resolved once and reused by every convert call. They must be set before the adapter
        // binds its first row.
        whiteColor = getResources().getColor(R.color.white);
        blackColor = getResources().getColor(R.color.black);
        normalDrawable = getDrawable(R.drawable.icon_device_type_normal);
        selectedDrawable = getDrawable(R.drawable.icon_device_type_select);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SelectDeviceTypeActivity.class);
        context.startActivity(starter);
    }

    private void postLogoutEventAndFinish() {
        // Posts a LoginSuccessEvent on the default bus, then finishes. saveDeviceTypeAndFinish is
        // the only caller.
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    private void restoreSelectedDevice(){
        // Returns without changing anything when the stored value maps to no DeviceType, the
        // adapter is not built yet, or the type is missing from deviceList.
        DeviceType deviceType = DeviceType.getDeviceType(AppPrefs.getDeviceType());
        if(deviceType == null || deviceAdapter == null) {
            return;
        }
        int index = deviceList.indexOf(deviceType);
        if(index < 0){
            return;
        }
        selectedIndex = index;
        deviceAdapter.refreshNotifyItemChanged(index);
    }

    private void saveDeviceTypeAndFinish(DeviceType deviceType){
        // Stores getDeviceName(), which restoreSelectedDevice later turns back into a DeviceType
        // through DeviceType.getDeviceType.
        AppPrefs.setDeviceType(deviceType.getDeviceName());
        postLogoutEventAndFinish();
    }

    private void ensureUhfEnabled(){
        // Only the first enable posts ChipCheckResult(true), which UserCenterActivity handles by
        // showing its RFID button. Later selections post nothing.
        if(AppPrefs.isDeviceUhf()){
            return;
        }
        //打开配置项开关
        AppPrefs.markDeviceUhf();
        EventBus.getDefault().post(new ChipCheckResult(true));
    }

    private void onDeviceSelectSuccess(){
        // Reached only from the RFID branch of confirmDeviceType, through
        // checkPhoneStatePermission, onCheckPassed or onCheckFailed. The loading dialog it
        // dismisses is the one that branch showed.
        dismissNormalLoadingDialog();
        showToast(R.string.device_select_success);
        //写死成C4050
        saveDeviceTypeAndFinish(DeviceType.C4050);
    }

    private void confirmDeviceType(final DeviceType deviceType){
        String message = getString(deviceType.getDescription());
        MsgDialog.showDevicesDetailDialog(getSupportFragmentManager(),
                message,
                new MsgDialog.MsgDialogListener() {
                    @Override
                    public void yes() {
                        // The RFID branch checks hardware and may finish later, after a permission
                        // request or frequency check. The two ScannerUtils branches check and save
                        // at once, and the default branch saves with no check. After a failed
                        // check a toast is shown and the screen stays open.
                        switch (deviceType){
                            case C4050:{
                                showNormalLoadingDialog(getString(R.string.device_checking));
                                // If the device has no RFID, the loading dialog is closed and UHF
                                // is neither enabled nor saved.
                                boolean isUhfDevice = UHFUtils.hasRFID(SelectDeviceTypeActivity.this);
                                if(isUhfDevice){
                                    ensureUhfEnabled();
                                    checkPhoneStatePermission();
                                }else{
                                    dismissNormalLoadingDialog();
                                    showToast(R.string.device_select_failed);
                                }
                            }break;
                            case SUPOIN:{
                                boolean isSupoin = ScannerUtils.isSupoin();
                                if(!isSupoin){
                                    showToast(R.string.device_select_failed);
                                    // This break leaves the switch and skips the save below. The
                                    // outer break is reached only on success.
                                    break;
                                }
                                showToast(R.string.device_select_success);
                                saveDeviceTypeAndFinish(deviceType);
                            }break;
                            case ScanSKU:{
                                boolean isAlps = ScannerUtils.isAlps();
                                if(!isAlps){
                                    showToast(R.string.device_select_failed);
                                    break;
                                }
                                showToast(R.string.device_select_success);
                                saveDeviceTypeAndFinish(deviceType);
                            }break;
                            default:{
                                showToast(R.string.device_select_success);
                                saveDeviceTypeAndFinish(deviceType);
                            }
                            break;

                        }
                    }
                    @Override
                    public void no() {
                    }
                });
    }

    private void showToast(int resId){
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void onCheckPassed() {
        onDeviceSelectSuccess();
    }

    @Override
    public void initPresenter() {
        presenter = new FrequencyCheckPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device_type);
        ButterKnife.bind(this);
        initRes();
        loadDeviceList();
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deviceAdapter was built in onCreate, so restoreSelectedDevice reaches its index lookup
        // on this first resume.
        if(firstResume){
            firstResume = false;
            restoreSelectedDevice();
        }
    }

    @Override
    public void onCheckFailed() {
        //设置异常时也允许通过
        onDeviceSelectSuccess();
    }
}
