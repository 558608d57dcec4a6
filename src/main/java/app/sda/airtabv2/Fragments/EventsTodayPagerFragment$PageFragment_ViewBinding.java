/*
 * Wires the views of one events-today page into a PageFragment and later releases them. The
 * constructor looks up each view by id in the inflated page and stores it in the matching fragment
 * field. unbind clears those fields so the fragment no longer refers to the old view tree.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class EventsTodayPagerFragment$PageFragment_ViewBinding implements Unbinder {
  private EventsTodayPagerFragment.PageFragment target;

  /**
   * Runs when ButterKnife.bind(this, view) is called in PageFragment.onCreateView, so every field
   * is set before processData reads it. A required view that is missing or of another type makes
   * the lookup throw, and the quoted field name appears in the error.
   */
  @UiThread
  public EventsTodayPagerFragment$PageFragment_ViewBinding(EventsTodayPagerFragment.PageFragment target, View source) {
    this.target = target;

    target.holder = Utils.findRequiredView(source, R.id.item_holder, "field 'holder'");
    target.heroImageView = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'heroImageView'", SimpleDraweeView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'mBrandName'", STextView.class);
    target.mTimeLeftToRedeem = Utils.findRequiredViewAsType(source, R.id.time_left_to_redeem, "field 'mTimeLeftToRedeem'", STextView.class);
    target.mVenueImage = Utils.findRequiredViewAsType(source, R.id.venue_image, "field 'mVenueImage'", SimpleDraweeView.class);
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'mEventTime'", STextView.class);
    target.mVenueName = Utils.findRequiredViewAsType(source, R.id.venue_name, "field 'mVenueName'", STextView.class);
    target.mVenueLocation = Utils.findRequiredViewAsType(source, R.id.venue_location, "field 'mVenueLocation'", STextView.class);
    target.mVenueDistance = Utils.findRequiredViewAsType(source, R.id.venue_distance, "field 'mVenueDistance'", STextView.class);
    target.mdrinksLeft = Utils.findRequiredViewAsType(source, R.id.drinks_left, "field 'mdrinksLeft'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsTodayPagerFragment.PageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holder = null;
    target.heroImageView = null;
    target.mBrandName = null;
    target.mTimeLeftToRedeem = null;
    target.mVenueImage = null;
    target.mEventTime = null;
    target.mVenueName = null;
    target.mVenueLocation = null;
    target.mVenueDistance = null;
    target.mdrinksLeft = null;
  }
}
