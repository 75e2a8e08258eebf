package com.alvalin.vctb.business.action.query.menu;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class SelectQueryOperationActivity_ViewBinding implements Unbinder {
  private SelectQueryOperationActivity target;

  @UiThread
  public SelectQueryOperationActivity_ViewBinding(SelectQueryOperationActivity target,
      View source) {
    this.target = target;

    // Each field gets the result of Utils.findRequiredViewAsType, given the same layout id and type that the activity's
    // annotation declares.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
    target.scannerButton = Utils.findRequiredViewAsType(source, R.id.scanner_button, "field 'scannerButton'", Button.class);
    target.uhfButton = Utils.findRequiredViewAsType(source, R.id.uhf_button, "field 'uhfButton'", Button.class);
    target.scanQrButton = Utils.findRequiredViewAsType(source, R.id.scan_qr_button, "field 'scanQrButton'", Button.class);
    target.scanNfcButton = Utils.findRequiredViewAsType(source, R.id.scan_nfc_button, "field 'scanNfcButton'", Button.class);
  }

  /**
   * unbind may run only once. The target reference is cleared first, so a second call throws
   * IllegalStateException. Then every bound field is set to null so that no views are held.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectQueryOperationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.scannerButton = null;
    target.uhfButton = null;
    target.scanQrButton = null;
    target.scanNfcButton = null;
  }
}
