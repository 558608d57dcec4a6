/*
 * Connects each view field of a VenueEventAdapterV2.ViewHolder to its view in the venue-event row
 * and later releases those references. The constructor resolves each required id under the source
 * view and fails naming the field if one is absent or of another type. unbind nulls the same
 * fields and clears the stored target, so a second unbind throws.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATDateWidget;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenueEventAdapterV2$ViewHolder_ViewBinding implements Unbinder {
  private VenueEventAdapterV2.ViewHolder target;

  @UiThread
  public VenueEventAdapterV2$ViewHolder_ViewBinding(VenueEventAdapterV2.ViewHolder target,
      View source) {
    this.target = target;

    target.postImage = Utils.findRequiredViewAsType(source, R.id.avei2_hero_image, "field 'postImage'", SimpleDraweeView.class);
    target.venueName = Utils.findRequiredViewAsType(source, R.id.avei2_venue_name, "field 'venueName'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.avei2_event_date, "field 'eventDate'", ATDateWidget.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.avei2_venue_distance, "field 'distance'", TextView.class);
    // Bound as a plain View; VenueEventAdapterV2's ViewHolder later casts its background to a
    // GradientDrawable.
    target.mainContainer = Utils.findRequiredView(source, R.id.avei2_item_container, "field 'mainContainer'");
    // The nested RecyclerView that VenueEventAdapterV2 fills with a horizontal strip of photos.
    target.venueImages = Utils.findRequiredViewAsType(source, R.id.avei2_venue_images, "field 'venueImages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueEventAdapterV2.ViewHolder target = this.target;
    // The target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postImage = null;
    target.venueName = null;
    target.eventDate = null;
    target.distance = null;
    target.mainContainer = null;
    target.venueImages = null;
  }
}
