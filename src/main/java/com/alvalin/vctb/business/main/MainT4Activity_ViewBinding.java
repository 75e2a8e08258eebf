/*
 * Binds MainT4Activity's annotated view fields. The constructor looks up each required view by id
 * under the source view and assigns it to the target. A missing or mistyped view makes the
 * constructor throw, and unbind clears the same fields.
 */
package com.alvalin.vctb.business.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class MainT4Activity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; it also serves as the already-unbound
     * check.
     */
    private MainT4Activity target;

    @UiThread
    public MainT4Activity_ViewBinding(MainT4Activity target, View source) {
        this.target = target;

        // The field description is used only in the exception thrown when the view is absent or of
        // another type.
        target.roleNameTextView = Utils.findRequiredViewAsType(source, R.id.role_name_text_view, "field 'roleNameTextView'", TextView.class);
        target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.account_name_text_view, "field 'accountNameTextView'", TextView.class);
        target.deviceNameTextView = Utils.findRequiredViewAsType(source, R.id.device_name_text_view, "field 'deviceNameTextView'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
        target.scanToQueryButton = Utils.findRequiredViewAsType(source, R.id.query_button, "field 'scanToQueryButton'", RelativeLayout.class);
        target.businessRecyclerView = Utils.findRequiredViewAsType(source, R.id.business_recycler_view, "field 'businessRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainT4Activity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.roleNameTextView = null;
        target.accountNameTextView = null;
        target.deviceNameTextView = null;
        target.appBarLayout = null;
        target.scanToQueryButton = null;
        target.businessRecyclerView = null;
        target.refreshLayout = null;
    }
}
