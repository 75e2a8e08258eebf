/*
 * Looks up six views in the source view at construction and assigns them to the matching fields of
 * the activity, and unbind later sets those fields back to null.
 */
package com.alvalin.vctb.business.datapoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

import org.angmarch.views.NiceSpinner;

public class SelectDataPointActivity_ViewBinding implements Unbinder {

  private SelectDataPointActivity target;

  /**
   * Each lookup requires a view of that id and type. The quoted field name identifies which
   * binding failed.
   */
  @UiThread
  public SelectDataPointActivity_ViewBinding(
      SelectDataPointActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
    target.projectSelectSpinner = Utils.findRequiredViewAsType(source, R.id.business_select_spinner, "field 'projectSelectSpinner'", NiceSpinner.class);
    target.projectRecyclerView = Utils.findRequiredViewAsType(source, R.id.project_recycler_view, "field 'projectRecyclerView'", RecyclerView.class);
    target.businessTitleTextView = Utils.findRequiredViewAsType(source, R.id.business_title_text_view, "field 'businessTitleTextView'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.toolchian_icon_image_view, "field 'iconImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDataPointActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.projectSelectSpinner = null;
    target.projectRecyclerView = null;
    target.businessTitleTextView = null;
    target.refreshLayout = null;
    target.iconImageView = null;
  }
}
