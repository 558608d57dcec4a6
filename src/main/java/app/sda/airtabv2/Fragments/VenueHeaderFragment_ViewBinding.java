/*
 * ButterKnife binding for VenueHeaderFragment. The constructor looks up each of the seven views by
 * id in the inflated layout and stores it in the fragment's package-visible field. unbind nulls
 * those fields and drops the target. Every view is required, so a layout missing any of these ids
 * fails at bind time with a message naming the field.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenueHeaderFragment_ViewBinding implements Unbinder {
  private VenueHeaderFragment target;

  @UiThread
  public VenueHeaderFragment_ViewBinding(VenueHeaderFragment target, View source) {
    this.target = target;

    target.location = Utils.findRequiredViewAsType(source, R.id.hero_venue_location, "field 'location'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.hero_venue_name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'image'", SimpleDraweeView.class);
    target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.open_status, "field 'txtStatus'", TextView.class);
    target.txtTiminig = Utils.findRequiredViewAsType(source, R.id.bar_timings, "field 'txtTiminig'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueHeaderFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location = null;
    target.name = null;
    target.image = null;
    target.titleView = null;
    target.txtStatus = null;
    target.txtTiminig = null;
    target.distance = null;
  }
}
