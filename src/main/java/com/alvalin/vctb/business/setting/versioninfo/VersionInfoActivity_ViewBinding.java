/*
 * ButterKnife binding for VersionInfoActivity. The constructor fills the activity's two view
 * fields from the source view and fails when either id is missing or has another type. unbind
 * clears them and the target, so a second unbind throws.
 */
package com.alvalin.vctb.business.setting.versioninfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

public class VersionInfoActivity_ViewBinding implements Unbinder {
    private VersionInfoActivity target;

    @UiThread
    public VersionInfoActivity_ViewBinding(VersionInfoActivity target, View source) {
        this.target = target;

        target.currentVersionTextView = Utils.findRequiredViewAsType(source, R.id.current_version_text_view, "field 'currentVersionTextView'", TextView.class);
        target.checkUpdateButton = Utils.findRequiredViewAsType(source, R.id.check_update_button, "field 'checkUpdateButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VersionInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes any later unbind hit the exception above.
        this.target = null;

        target.currentVersionTextView = null;
        target.checkUpdateButton = null;
    }
}
