/*
 * Fills UserGalleryFragment's upload_image and recyclerView fields from the inflated layout and
 * clears them on unbind. The constructor must run after the layout exists, and unbind may run only
 * once: a second call throws because target is already null.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of UserGalleryFragment to the views of its layout; unbind() nulls them again.
 */
public class UserGalleryFragment_ViewBinding implements Unbinder {
  private UserGalleryFragment target;

  @UiThread
  public UserGalleryFragment_ViewBinding(UserGalleryFragment target, View source) {
    this.target = target;

    // Fails with an error naming 'upload_image' when the layout has no R.id.upload_image or that
    // view is not a RelativeLayout.
    target.upload_image = Utils.findRequiredViewAsType(source, R.id.upload_image, "field 'upload_image'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upload_image = null;
    target.recyclerView = null;
  }
}
