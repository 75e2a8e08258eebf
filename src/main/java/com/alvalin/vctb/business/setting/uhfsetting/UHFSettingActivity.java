/*
 * Screen for editing UHF reader settings, with four spinners for chip type, power level, frequency
 * region and alarm. On the first resume it restores any stored frequency and asks
 * UhfConfigLoadPresenter for the current config, which comes back through showUhfConfig and moves
 * the spinner selections. Pressing save reads the current selections and passes them to
 * UhfConfigSavePresenter. Its answer arrives in onSaveResult, which on success posts a
 * UhfSettingPlaceholder event and closes the screen. The spinners' selected indices are the only
 * state shared between the load path and the save path.
 */
package com.alvalin.vctb.business.setting.uhfsetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.setting.uhfsetting.loadconfig.UhfConfigLoadPresenter;
import com.alvalin.vctb.business.setting.uhfsetting.loadconfig.UhfConfigLoadView;
import com.alvalin.vctb.business.setting.uhfsetting.placeholder.UhfSettingPlaceholder;
import com.alvalin.vctb.business.setting.uhfsetting.saveconfig.UhfConfigSavePresenter;
import com.alvalin.vctb.business.setting.uhfsetting.saveconfig.UhfConfigSaveView;
import com.alvalin.vctb.network.model.uhf.UHFConfig;
import com.alvalin.vctb.storage.PrefsStore;

import com.alvalin.tools.base.mvp.CompositePresenter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

import com.alvalin.vctb.support.ToastUtils;

public class UHFSettingActivity extends NfcNotHandledActivity implements UhfConfigLoadView, UhfConfigSaveView {

  @BindView(R.id.chip_type_switch)
  NiceSpinner chipTypeSwitch;
  @BindView(R.id.power_switch)
  NiceSpinner powerSwitch;
  @BindView(R.id.freq_switch)
  NiceSpinner freqSwitch;
  @BindView(R.id.alarm_switch)
  NiceSpinner alarmSwitch;
  @BindView(R.id.save_setting_button)
  Button saveSettingButton;

  /**
   * Ensures the stored frequency is restored and the config is loaded once per activity instance,
   * not every time the screen comes back to the foreground.
   */
  private boolean firstResume = true;

  private void restoreFreqSetting() {
    int freq = PrefsStore.getInt("uhf_freq", -1);
    // The default of -1 means no stored value, so the spinner stays at index 0 and editable; a
    // stored index selects that region and disables the spinner so it cannot be changed.
    if (freq >= 0) {
      freqSwitch.setSelectedIndex(freq);
      freqSwitch.hideArrow();
      freqSwitch.setEnabled(false);
    }
  }

  private void loadConfig() {
    getPresenter(UhfConfigLoadPresenter.class).loadUhfConfig();
  }

  private void bindClicks() {
    // throttleFirst lets through only the first emission in each one-second window, so a burst of
    // taps produces a single saveSettings call and a single save request.
    com.jakewharton.rxbinding2.view.RxView.clicks(saveSettingButton).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(this::onSaveClicked);
  }

  private void setupSpinners() {
    int padding = getResources().getDimensionPixelSize(R.dimen.spinner_padding);
    Drawable background = getDrawable(R.drawable.border_light);

    // The spinner positions follow values() order, and showUhfConfig selects by each constant's
    // id, which works because every id equals its position, for example MR6P with id 0 at position
    // 0.
    chipTypeSwitch.attachDataSource(new LinkedList<>(Arrays.asList(ChipType.values())));
    chipTypeSwitch.setSelectedIndex(0);
    chipTypeSwitch.setBackground(background);
    chipTypeSwitch.setPadding(padding, 0, padding, 0);
    chipTypeSwitch.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {

    });

    powerSwitch.attachDataSource(new LinkedList<>(Arrays.asList(PowerLevel.values())));
    powerSwitch.setSelectedIndex(0);
    powerSwitch.setBackground(background);
    powerSwitch.setPadding(padding, 0, padding, 0);
    powerSwitch.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {

    });

    freqSwitch.attachDataSource(new LinkedList<>(Arrays.asList(FrequencyRegion.values())));
    freqSwitch.setSelectedIndex(0);
    freqSwitch.setBackground(background);
    freqSwitch.setPadding(padding, 0, padding, 0);
    freqSwitch.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {

    });

    // The order is close and then open, so index 1 means the alarm is on; both saveSettings and
    // showUhfConfig depend on this order.
    alarmSwitch.attachDataSource(new LinkedList<>(Arrays.asList(getString(R.string.config_close),
        getString(R.string.config_open))));
    alarmSwitch.setSelectedIndex(0);
    alarmSwitch.setBackground(background);
    alarmSwitch.setPadding(padding, 0, padding, 0);
    alarmSwitch.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {

    });
  }

  private void onSaveClicked(Object ignored) throws Exception {
    saveSettings();
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, UHFSettingActivity.class);
    context.startActivity(intent);
  }

  private void saveSettings() {
    // The dialog stays up until onSaveResult dismisses it, whatever the result.
    showNormalLoadingDialog("");
    ChipType chipType = (ChipType) chipTypeSwitch.getSelectedItem();
    // The power is sent as the dBm value rather than the spinner index, so selecting index 3 sends
    // 24.
    int power = ((PowerLevel) powerSwitch.getSelectedItem()).getPower();
    int freqRegion = ((FrequencyRegion) freqSwitch.getSelectedItem()).getId();
    boolean alarm = alarmSwitch.getSelectedIndex() == 1;
    getPresenter(UhfConfigSavePresenter.class)
        .saveUhfConfig(chipType.getChipName(), power, freqRegion, alarm);
  }

  private void initView() {
    setupSpinners();
  }

  @Override
  public void onSaveResult(boolean success) {
    dismissNormalLoadingDialog();
    if (success) {
      ToastUtils.show(this, R.string.setting_save_success);
      // The event is posted before finish so that listeners are told of the new settings as this
      // screen closes.
      EventBus.getDefault().post(new UhfSettingPlaceholder());
      finish();
    } else {
      // On failure the screen stays open with the user's selections intact, so they can retry.
      ToastUtils.show(this, R.string.setting_save_failed);
    }
  }

  @Override
  public void initPresenter() {
    // Both presenters share one composite, and getPresenter picks each one out by its class.
    CompositePresenter compositePresenter = new CompositePresenter();
    compositePresenter.add(new UhfConfigLoadPresenter());
    compositePresenter.add(new UhfConfigSavePresenter());
    presenter = compositePresenter;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_uhf_setting);
    // Binding has to come before initView, because setupSpinners uses the bound spinner fields.
    ButterKnife.bind(this);
    initView();
    bindClicks();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (firstResume) {
      firstResume = false;
      restoreFreqSetting();
      loadConfig();
    }
  }

  @Override
  public void showUhfConfig(@Nullable UHFConfig uhfConfig) {
    // With no saved config, only the chip type may be preselected, from the user's chip list; the
    // other spinners keep their index 0 defaults.
    if (uhfConfig == null) {
      ChipType chipType = ChipTypeHelper.findAvailableChip();
      if (chipType != null) {
        chipTypeSwitch.setSelectedIndex(chipType.getId());
      }
      return;
    }
    ChipType chipType = ChipType.getChipType(uhfConfig.getChipType());
    chipTypeSwitch.setSelectedIndex(chipType.getId());
    int power = uhfConfig.getPower();
    // Converts dBm back into a spinner index, so 26 gives 2; any value not in the list falls back
    // to index 0 (30dBm).
    int powerIndex = PowerLevel.getPowerIndex(power);
    powerSwitch.setSelectedIndex(powerIndex);
    int freqIndex = uhfConfig.getFreqNumber();
    freqSwitch.setSelectedIndex(freqIndex);
    int alarm = uhfConfig.isAlarm() ? 1 : 0;
    alarmSwitch.setSelectedIndex(alarm);
  }
}
