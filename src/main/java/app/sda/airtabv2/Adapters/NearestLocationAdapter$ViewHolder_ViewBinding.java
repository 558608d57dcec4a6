/*
 * Looks up the image, title, location, distance and frame views of a nearest-location row by id
 * and stores them in the holder's fields, cast to their widget types. unbind clears all five
 * fields and throws if the bindings were already cleared.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class NearestLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearestLocationAdapter.ViewHolder target;

  @UiThread
  public NearestLocationAdapter$ViewHolder_ViewBinding(NearestLocationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or names a view of another type,
    // with the quoted field name in the message.
    target.postImage = Utils.findRequiredViewAsType(source, R.id.img_post_image, "field 'postImage'", SimpleDraweeView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.txt_post_title, "field 'postTitle'", STextView.class);
    target.venueLocation = Utils.findRequiredViewAsType(source, R.id.txt_venue_location, "field 'venueLocation'", TextView.class);
    target.venueDistance = Utils.findRequiredViewAsType(source, R.id.txt_venue_distance, "field 'venueDistance'", TextView.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearestLocationAdapter.ViewHolder target = this.target;
    // Because target is cleared first, any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postImage = null;
    target.postTitle = null;
    target.venueLocation = null;
    target.venueDistance = null;
    target.mainFrame = null;
  }
}
