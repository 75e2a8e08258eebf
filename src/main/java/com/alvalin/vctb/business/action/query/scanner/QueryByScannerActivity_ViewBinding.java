/*
 * Links QueryByScannerActivity's two @BindView fields to views inside a source view and releases
 * them again. The constructor fills both fields, and unbind clears them along with its own
 * reference to the activity.
 */
package com.alvalin.vctb.business.action.query.scanner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class QueryByScannerActivity_ViewBinding implements Unbinder {
  private QueryByScannerActivity target;

  @UiThread
  public QueryByScannerActivity_ViewBinding(QueryByScannerActivity target, View source) {
    this.target = target;

    // Each field is filled from source using the same resource id as its @BindView annotation,
    // with the quoted field name passed alongside.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
    target.scanTipTextView = Utils.findRequiredViewAsType(source, R.id.scan_tip_text_view, "field 'scanTipTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryByScannerActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.scanTipTextView = null;
  }
}
