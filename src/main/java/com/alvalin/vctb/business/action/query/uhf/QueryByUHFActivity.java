/*
 * UHF (RFID) query screen for the C4050. It shows the reader settings saved on the UHF settings
 * screen, and the read button (or the hardware trigger) reads one tag with AlvaLinUHFSDK. A tag the
 * SDK verified (code 1) has its vid looked up through QueryByNfcPresenter and the page opens in
 * WebActivity; any other code is shown with CodeErrorMessages. The verifying flag keeps one read
 * or lookup in flight, and every outcome clears it.
 */
package com.alvalin.vctb.business.action.query.uhf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalin.formalwork.R;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.prosdk.rfid.type.UHFChipType;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.nfc.QueryByNfcPresenter;
import com.alvalin.vctb.business.action.query.nfc.QueryByNfcView;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.setting.uhfsetting.ChipType;
import com.alvalin.vctb.business.setting.uhfsetting.FrequencyRegion;
import com.alvalin.vctb.business.setting.uhfsetting.PowerLevel;
import com.alvalin.vctb.business.setting.uhfsetting.loadconfig.UhfConfigLoadPresenter;
import com.alvalin.vctb.business.setting.uhfsetting.loadconfig.UhfConfigLoadView;
import com.alvalin.vctb.errors.CodeErrorMessages;
import com.alvalin.vctb.network.model.uhf.UHFConfig;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.ui.tips.TipsDialog;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class QueryByUHFActivity extends NfcNotHandledActivity implements QueryByNfcView, UhfConfigLoadView {

    private TextView chipTypeTextView;
    private TextView powerTextView;
    private TextView freqTextView;
    private TextView alarmTextView;

    /** Reader settings; the same defaults as the web form's RFID reader until the saved ones load. */
    private ChipType chipType = ChipType.MR6P;
    private int power = PowerLevel.DBM30.getPower();
    private int freq = FrequencyRegion.FCC.getId();
    private boolean alarm = true;

    /** True from a read until the page opens, an error tip dismisses or the token expires. */
    private boolean verifying;

    public static void start(Context context) {
        Intent intent = new Intent(context, QueryByUHFActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        CompositePresenter<QueryByUHFActivity> composite = new CompositePresenter<>();
        composite.add(new QueryByNfcPresenter());
        composite.add(new UhfConfigLoadPresenter());
        presenter = composite;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_by_uhf);
        chipTypeTextView = findViewById(R.id.chip_type_text_view);
        powerTextView = findViewById(R.id.power_text_view);
        freqTextView = findViewById(R.id.freq_text_view);
        alarmTextView = findViewById(R.id.alarm_text_view);
        showSettings();
        RxView.clicks(findViewById(R.id.open_uhf_button)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> readTag());
        // Only the C4050 carries the UHF module, as in the web form's RFID reader.
        if (DeviceType.getDeviceType(AppPrefs.getDeviceType()) == DeviceType.C4050) {
            initUHFSDK();
        }
        getPresenter(UhfConfigLoadPresenter.class).loadUhfConfig();
    }

    @Override
    public void showUhfConfig(@Nullable UHFConfig config) {
        if (config != null) {
            chipType = ChipType.getChipType(config.getChipType());
            power = config.getPower();
            freq = config.getFreqNumber();
            alarm = config.isAlarm();
        }
        showSettings();
    }

    private void showSettings() {
        chipTypeTextView.setText(getString(R.string.label_chip_type) + ": " + chipType.getChipName());
        powerTextView.setText(getString(R.string.label_power) + ": " + PowerLevel.getUHFPower(power));
        FrequencyRegion[] regions = FrequencyRegion.values();
        freqTextView.setText(getString(R.string.label_frequency) + ": "
                + (freq >= 0 && freq < regions.length ? regions[freq] : "--"));
        alarmTextView.setText(getString(R.string.label_alarm) + ": "
                + getString(alarm ? R.string.config_open : R.string.config_close));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 139: the hardware trigger reads a tag here instead of starting the barcode scanner.
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            readTag();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readTag() {
        if (verifying) {
            return;
        }
        verifying = true;
        showLoadingDialog(getString(R.string.verifying));
        AlvaLinUHFSDK.setPower(power);
        AlvaLinUHFSDK.setAlarm(alarm);
        UHFChipType type = UHFChipType.valueOf("UHF_CHIP_" + chipType.getChipName());
        AlvaLinUHFSDK.readSingleTag(type, result -> runOnUiThread(() -> onTagRead(result)));
    }

    private void onTagRead(VerifyResult result) {
        if (result.getCode() != 1) {
            showError(CodeErrorMessages.getErrorMessage(this, result.getCode()));
            return;
        }
        // The tips dialog stays up until the lookup answers.
        getPresenter(QueryByNfcPresenter.class).loadVidInfo(result.getVid());
    }

    @Override
    public void showError(String msg) {
        delayDismissDialog(2L, TipsDialog.defaultType, msg, () -> verifying = false);
    }

    @Override
    public void openWebPage(String url, String desc) {
        dismissDialog();
        WebActivity.open(this, url, "");
        verifying = false;
    }

    @Override
    public void onTokenExpire() {
        dismissDialog();
        verifying = false;
        onTokenExpired();
    }
}
