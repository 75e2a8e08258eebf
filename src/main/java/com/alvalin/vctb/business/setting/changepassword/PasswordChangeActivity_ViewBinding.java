/*
 * Connects PasswordChangeActivity's five view fields to the inflated layout and releases them
 * again. The constructor looks up each id in the source view and casts the result to the field's
 * type, failing if a view is missing or of the wrong type. unbind nulls the fields and the target,
 * so a second call throws IllegalStateException.
 */
package com.alvalin.vctb.business.setting.changepassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

public class PasswordChangeActivity_ViewBinding implements Unbinder {
  private PasswordChangeActivity target;

  @UiThread
  public PasswordChangeActivity_ViewBinding(PasswordChangeActivity target, View source) {
    this.target = target;

    // The quoted field name serves only to describe the failure when the view is missing or not an
    // EditText.
    target.oldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.old_password_edit_text, "field 'oldPasswordEditText'", EditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password_edit_text, "field 'newPasswordEditText'", EditText.class);
    target.rePasswordEditText = Utils.findRequiredViewAsType(source, R.id.re_password_edit_text, "field 'rePasswordEditText'", EditText.class);
    target.errorTipsTextView = Utils.findRequiredViewAsType(source, R.id.error_tips_text_view, "field 'errorTipsTextView'", TextView.class);
    target.confirmChangeButton = Utils.findRequiredViewAsType(source, R.id.confirm_change_button, "field 'confirmChangeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordChangeActivity target = this.target;
    // The target is cleared before the fields, so any later call hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordEditText = null;
    target.newPasswordEditText = null;
    target.rePasswordEditText = null;
    target.errorTipsTextView = null;
    target.confirmChangeButton = null;
  }
}
