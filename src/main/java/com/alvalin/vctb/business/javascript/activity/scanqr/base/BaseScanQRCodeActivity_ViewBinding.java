/*
 * Fills the four protected view fields of BaseScanQRCodeActivity by looking up their ids in a
 * source view, and clears them again on unbind. ButterKnife.bind(this) in the activity reaches the
 * single-argument constructor, which searches the window's decor view. unbind nulls the fields and
 * then refuses any second call.
 */
package com.alvalin.vctb.business.javascript.activity.scanqr.base;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.zxing.ViewfinderView;
import com.alvalin.formalwork.R;

public class BaseScanQRCodeActivity_ViewBinding implements Unbinder {
  private BaseScanQRCodeActivity target;

  @UiThread
  public BaseScanQRCodeActivity_ViewBinding(BaseScanQRCodeActivity target) {
    // Uses the decor view as the search root, so every id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseScanQRCodeActivity_ViewBinding(BaseScanQRCodeActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, so the layout must contain all
    // four ids.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinderView, "field 'viewfinderView'", ViewfinderView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", Button.class);
    target.ivFlashImageView = Utils.findRequiredViewAsType(source, R.id.ivFlash_image_view, "field 'ivFlashImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScanQRCodeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.viewfinderView = null;
    target.confirmButton = null;
    target.ivFlashImageView = null;
  }
}
