/*
 * Binds the image view of a VenueSearchListAdapter.ViewHolder by id and clears it in unbind. The
 * lookup fails naming the field if the view is absent or is not a SimpleDraweeView. A second
 * unbind throws, because the stored target is nulled on the first.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenueSearchListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VenueSearchListAdapter.ViewHolder target;

  @UiThread
  public VenueSearchListAdapter$ViewHolder_ViewBinding(VenueSearchListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Only one view is bound.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_post_image, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueSearchListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
