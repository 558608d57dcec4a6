/*
 * Binds the eleven views of a venue event page into a PageFragment when constructed, and nulls
 * every one of them on unbind. Each typed lookup fails if its id is missing from the given root or
 * if the view there has a different class. mainContainer and detailContainer are found as plain
 * Views, without a type check. The target reference is cleared on the first unbind, so the binding
 * can be released only once.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATDateWidget;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventPagerItem$PageFragment_ViewBinding implements Unbinder {
  private EventPagerItem.PageFragment target;

  @UiThread
  public EventPagerItem$PageFragment_ViewBinding(EventPagerItem.PageFragment target, View source) {
    this.target = target;

    target.venueName = Utils.findRequiredViewAsType(source, R.id.avei2_venue_name, "field 'venueName'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.avei2_event_date, "field 'eventDate'", ATDateWidget.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.avei2_venue_distance, "field 'txtDistance'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.avei2_venue_city, "field 'txtCity'", TextView.class);
    // No class is asserted here, which is why PageFragment can declare this field as a plain View
    // and cast its background itself.
    target.mainContainer = Utils.findRequiredView(source, R.id.avei2_item_container, "field 'mainContainer'");
    target.venueImages = Utils.findRequiredViewAsType(source, R.id.avei2_venue_images, "field 'venueImages'", RecyclerView.class);
    target.txtUserMaxDrink = Utils.findRequiredViewAsType(source, R.id.avei2_user_max_drink, "field 'txtUserMaxDrink'", TextView.class);
    target.txtTotalDrinkLeft = Utils.findRequiredViewAsType(source, R.id.avei2_event_total_drinks_left, "field 'txtTotalDrinkLeft'", TextView.class);
    target.venueEventPager = Utils.findRequiredViewAsType(source, R.id.avei2_venue_event_pager, "field 'venueEventPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.avei2_event_indicator, "field 'indicator'", TabLayout.class);
    target.detailContainer = Utils.findRequiredView(source, R.id.avei2_detail_container, "field 'detailContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventPagerItem.PageFragment target = this.target;
    // A null target means bindings were already cleared, so unbind is not repeatable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.venueName = null;
    target.eventDate = null;
    target.txtDistance = null;
    target.txtCity = null;
    target.mainContainer = null;
    target.venueImages = null;
    target.txtUserMaxDrink = null;
    target.txtTotalDrinkLeft = null;
    target.venueEventPager = null;
    target.indicator = null;
    target.detailContainer = null;
  }
}
