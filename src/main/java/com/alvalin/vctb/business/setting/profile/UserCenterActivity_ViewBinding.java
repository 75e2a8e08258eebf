/*
 * Fills UserCenterActivity's @BindView fields from a source view and clears them again. The
 * constructor resolves each id with Utils.findRequiredViewAsType, which fails at binding time if a
 * view is missing or has another type. The string passed with each lookup names the field in that
 * failure message. unbind drops the stored target first and then nulls every field, so a second
 * call throws instead of running twice.
 */
package com.alvalin.vctb.business.setting.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
    target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.account_name_text_view, "field 'accountNameTextView'", TextView.class);
    target.orgTextView = Utils.findRequiredViewAsType(source, R.id.org_text_view, "field 'orgTextView'", TextView.class);
    target.selectDeviceButton = Utils.findRequiredViewAsType(source, R.id.select_device_button, "field 'selectDeviceButton'", Button.class);
    target.rfidSettingButton = Utils.findRequiredViewAsType(source, R.id.rfid_setting_button, "field 'rfidSettingButton'", Button.class);
    target.sensorSettingButton = Utils.findRequiredViewAsType(source, R.id.sensor_setting_button, "field 'sensorSettingButton'", Button.class);
    target.changePasswordButton = Utils.findRequiredViewAsType(source, R.id.change_password_button, "field 'changePasswordButton'", Button.class);
    target.versionInfoButton = Utils.findRequiredViewAsType(source, R.id.version_info_button, "field 'versionInfoButton'", Button.class);
    target.logOutButton = Utils.findRequiredViewAsType(source, R.id.log_out_button, "field 'logOutButton'", TextView.class);
    target.privacyButton = Utils.findRequiredViewAsType(source, R.id.privacy_button, "field 'privacyButton'", TextView.class);
    target.serviceButton = Utils.findRequiredViewAsType(source, R.id.service_button, "field 'serviceButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    // A null target means unbind has already run once, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding keeps no reference to the activity.
    this.target = null;

    target.appBarLayout = null;
    target.accountNameTextView = null;
    target.orgTextView = null;
    target.selectDeviceButton = null;
    target.rfidSettingButton = null;
    target.sensorSettingButton = null;
    target.changePasswordButton = null;
    target.versionInfoButton = null;
    target.logOutButton = null;
    target.privacyButton = null;
    target.serviceButton = null;
  }
}
