/*
 * ButterKnife binding that fills the four annotated view fields of SelectProjectActivity from the
 * inflated layout when ButterKnife.bind runs in onCreate, and clears them again on unbind.
 */
package com.alvalin.vctb.business.datapoint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.alvalin.formalwork.R;

import org.angmarch.views.NiceSpinner;

public class SelectProjectActivity_ViewBinding implements Unbinder {
  private SelectProjectActivity target;

  @UiThread
  public SelectProjectActivity_ViewBinding(SelectProjectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another view type, naming the field
    // in the message, so a layout change fails at bind time instead of later.
    target.businessSelectSpinner = Utils.findRequiredViewAsType(source, R.id.business_select_spinner, "field 'businessSelectSpinner'", NiceSpinner.class);
    target.projectRecyclerView = Utils.findRequiredViewAsType(source, R.id.project_recycler_view, "field 'projectRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.projectTabLayout = Utils.findRequiredViewAsType(source, R.id.project_tab_layout, "field 'projectTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProjectActivity target = this.target;
    // A second unbind throws instead of silently passing. The target is dropped before the fields
    // are nulled, so the binding keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessSelectSpinner = null;
    target.projectRecyclerView = null;
    target.refreshLayout = null;
    target.projectTabLayout = null;
  }
}
