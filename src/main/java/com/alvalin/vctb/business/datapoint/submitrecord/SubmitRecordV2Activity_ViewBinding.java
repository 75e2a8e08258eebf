/*
 * Finds the activity's recycler view and refresh layout under the given root view and assigns them
 * to its fields, failing if either required id is missing or has the wrong type. unbind clears
 * both fields and drops the activity reference.
 */
package com.alvalin.vctb.business.datapoint.submitrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

public class SubmitRecordV2Activity_ViewBinding implements Unbinder {
    private SubmitRecordV2Activity activity;

    @UiThread
    public SubmitRecordV2Activity_ViewBinding(SubmitRecordV2Activity activity, View source) {
        this.activity = activity;
        activity.recordRecyclerView = Utils.findRequiredViewAsType(source, R.id.record_recycler_view, "field 'recordRecyclerView'", RecyclerView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitRecordV2Activity target = activity;
        if (target == null) {
            // The activity reference is nulled on the first unbind, so calling unbind a second
            // time always lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.recordRecyclerView = null;
        target.refreshLayout = null;
    }
}
