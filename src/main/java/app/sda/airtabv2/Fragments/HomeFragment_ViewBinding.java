/*
 * Links a HomeFragment to twelve views in its layout by id. The constructor stores each found view
 * in the matching fragment field, and unbind sets all twelve back to null so the fragment no
 * longer holds them. It is created on the UI thread once the layout exists, and it can be unbound
 * only once.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The typed lookups cast to RecyclerView, SliderLayout, ImageView or TextView, so a view of
    // another class under one of these ids makes the lookup fail rather than being stored.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.followingList = Utils.findRequiredViewAsType(source, R.id.rv_following, "field 'followingList'", RecyclerView.class);
    target.postList = Utils.findRequiredViewAsType(source, R.id.rv_home_post_items, "field 'postList'", RecyclerView.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider_main, "field 'sliderLayout'", SliderLayout.class);
    target.heroIcon = Utils.findRequiredViewAsType(source, R.id.hero_info_icon, "field 'heroIcon'", ImageView.class);
    target.heroImage = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'heroImage'", ImageView.class);
    target.heroEventTitle = Utils.findRequiredViewAsType(source, R.id.hero_event_title, "field 'heroEventTitle'", TextView.class);
    target.heroVenueName = Utils.findRequiredViewAsType(source, R.id.hero_venue_name, "field 'heroVenueName'", TextView.class);
    target.heroVenueLocation = Utils.findRequiredViewAsType(source, R.id.hero_venue_location, "field 'heroVenueLocation'", TextView.class);
    target.heroVenueDistance = Utils.findRequiredViewAsType(source, R.id.hero_venue_distance, "field 'heroVenueDistance'", TextView.class);
    // heroLayout and heroPlaceholder are stored as plain Views, so any view type with these ids is
    // accepted.
    target.heroLayout = Utils.findRequiredView(source, R.id.hero_layout, "field 'heroLayout'");
    target.heroPlaceholder = Utils.findRequiredView(source, R.id.hero_placeholder, "field 'heroPlaceholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the held reference before the fields means any repeated call hits the null check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.followingList = null;
    target.postList = null;
    target.sliderLayout = null;
    target.heroIcon = null;
    target.heroImage = null;
    target.heroEventTitle = null;
    target.heroVenueName = null;
    target.heroVenueLocation = null;
    target.heroVenueDistance = null;
    target.heroLayout = null;
    target.heroPlaceholder = null;
  }
}
