/*
 * Connects each view field of a VenueEventAdapter.ViewHolder to its view inside a row and later
 * releases those references. The constructor looks up each id under the given source view through
 * ButterKnife's Utils, which fails with a message naming the field if a required view is absent or
 * of another type. unbind nulls the same fields, and the stored target is the only shared state,
 * so construction must come before unbind and unbind can succeed just once.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenueEventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VenueEventAdapter.ViewHolder target;

  @UiThread
  public VenueEventAdapter$ViewHolder_ViewBinding(VenueEventAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the whole source view tree by id, so the ids must be unique within the
    // row layout.
    target.postImage = Utils.findRequiredViewAsType(source, R.id.img_post_image, "field 'postImage'", SimpleDraweeView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.txt_post_title, "field 'postTitle'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.txt_event_time, "field 'eventTime'", TextView.class);
    target.venueLocation = Utils.findRequiredViewAsType(source, R.id.txt_venue_location, "field 'venueLocation'", TextView.class);
    target.infoIcon = Utils.findRequiredViewAsType(source, R.id.hero_info_icon, "field 'infoIcon'", SimpleDraweeView.class);
    target.brandHolder = Utils.findRequiredViewAsType(source, R.id.view_brand_holder, "field 'brandHolder'", RelativeLayout.class);
    target.freeDrink = Utils.findRequiredViewAsType(source, R.id.txt_free_drinks, "field 'freeDrink'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.hero_venue_distance, "field 'distance'", TextView.class);
    // Fetched as a plain View with no type check, matching the field's View declaration.
    target.redeemNowLabel = Utils.findRequiredView(source, R.id.redeem_now, "field 'redeemNowLabel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueEventAdapter.ViewHolder target = this.target;
    // After a first unbind the target is already null, so a second call fails here instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a failure below still leaves this
    // binding marked as cleared.
    this.target = null;

    target.postImage = null;
    target.postTitle = null;
    target.eventDate = null;
    target.eventTime = null;
    target.venueLocation = null;
    target.infoIcon = null;
    target.brandHolder = null;
    target.freeDrink = null;
    target.distance = null;
    target.redeemNowLabel = null;
  }
}
