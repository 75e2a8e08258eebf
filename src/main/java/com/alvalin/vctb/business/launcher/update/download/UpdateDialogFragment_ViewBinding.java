/*
 * Connects UpdateDialogFragment's view fields to the inflated layout and later disconnects them.
 * The constructor looks up each required view by id and type and assigns it to the fragment's
 * package-private field; unbind reverses this.
 */
package com.alvalin.vctb.business.launcher.update.download;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.view.progress.NumberProgressBar;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
	private UpdateDialogFragment target;

	@UiThread
	public UpdateDialogFragment_ViewBinding(UpdateDialogFragment target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field when the id is absent or the view
		// has another type, so the layout must contain all six views.
		target.closeDialogButton = Utils.findRequiredViewAsType(source, R.id.close_dialog_button, "field 'closeDialogButton'", ImageView.class);
		target.versionCodeTextView = Utils.findRequiredViewAsType(source, R.id.version_code_text_view, "field 'versionCodeTextView'", TextView.class);
		target.versionContentTextView = Utils.findRequiredViewAsType(source, R.id.version_content_text_view, "field 'versionContentTextView'", TextView.class);
		target.updateRightButton = Utils.findRequiredViewAsType(source, R.id.update_right_button, "field 'updateRightButton'", Button.class);
		target.updateLeftButton = Utils.findRequiredViewAsType(source, R.id.update_left_button, "field 'updateLeftButton'", Button.class);
		target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UpdateDialogFragment target = this.target;
		// A second call to unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the fragment's references to the destroyed views.
		target.closeDialogButton = null;
		target.versionCodeTextView = null;
		target.versionContentTextView = null;
		target.updateRightButton = null;
		target.updateLeftButton = null;
		target.numberProgressBar = null;
	}
}
