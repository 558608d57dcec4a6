/*
 * Connects a ProfileGalleryFragment to its layout by storing the recycler_view list in
 * recyclerView. unbind nulls that field and drops the target.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of ProfileGalleryFragment to the views of its layout; unbind() nulls them again.
 */
public class ProfileGalleryFragment_ViewBinding implements Unbinder {
  private ProfileGalleryFragment target;

  @UiThread
  public ProfileGalleryFragment_ViewBinding(ProfileGalleryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileGalleryFragment target = this.target;
    // A repeated unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
