/*
 * Binder that fills and clears QueryByNfcActivity's single bound title bar field.
 */
package com.alvalin.vctb.business.action.query.nfc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class QueryByNfcActivity_ViewBinding implements Unbinder {
  private QueryByNfcActivity target;

  @UiThread
  public QueryByNfcActivity_ViewBinding(QueryByNfcActivity target, View source) {
    this.target = target;

    // The title bar is assigned the result of Utils.findRequiredViewAsType for its layout id and AlvaLinBarLayout type.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryByNfcActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
  }
}
