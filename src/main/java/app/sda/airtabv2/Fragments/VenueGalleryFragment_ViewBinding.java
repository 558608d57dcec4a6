/*
 * Looks up VenueGalleryFragment's recyclerView, photos_title and upload_image in the given root
 * view and nulls all three on unbind. After unbind the binding cannot be reused, since a second
 * unbind throws.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of VenueGalleryFragment to the views of its layout; unbind() nulls them again.
 */
public class VenueGalleryFragment_ViewBinding implements Unbinder {
  private VenueGalleryFragment target;

  @UiThread
  public VenueGalleryFragment_ViewBinding(VenueGalleryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.photos_title = Utils.findRequiredViewAsType(source, R.id.photos_title, "field 'photos_title'", ATTitleWidget.class);
    // upload_image is looked up as a plain View with no cast, so a view of any class with that id
    // satisfies it; a missing id still raises an error naming the field.
    target.upload_image = Utils.findRequiredView(source, R.id.upload_image, "field 'upload_image'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.photos_title = null;
    target.upload_image = null;
  }
}
