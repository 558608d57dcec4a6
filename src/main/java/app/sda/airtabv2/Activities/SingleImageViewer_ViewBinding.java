/*
 * Binds SingleImageViewer's zoomable photo view and close button by id, using the window's decor
 * view unless a source view is given. Both lookups check the type, and unbind clears both fields
 * once.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import app.sda.airtabv2.Components.TouchImageView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleImageViewer_ViewBinding implements Unbinder {
  private SingleImageViewer target;

  @UiThread
  public SingleImageViewer_ViewBinding(SingleImageViewer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleImageViewer_ViewBinding(SingleImageViewer target, View source) {
    this.target = target;

    // The lookup fails unless the view with this id is a TouchImageView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.myZoomageView, "field 'photoView'", TouchImageView.class);
    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleImageViewer target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.main_menu_toggle = null;
  }
}
