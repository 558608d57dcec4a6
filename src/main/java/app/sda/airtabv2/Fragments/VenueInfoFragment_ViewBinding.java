/*
 * Connects a VenueInfoFragment to its inflated layout. The constructor looks up thirteen views in
 * the source view by id and stores each one in a fragment field, and unbind later clears those
 * fields again. The constructor must run before the fragment touches any of these fields. unbind
 * can succeed only once per binding, because its first call drops the binding's own reference to
 * the fragment.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AirtabRoundButton;
import app.sda.airtabv2.Components.FontIcon;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenueInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is what marks the binding as already
   * cleared.
   */
  private VenueInfoFragment target;

  @UiThread
  public VenueInfoFragment_ViewBinding(VenueInfoFragment target, View source) {
    this.target = target;

    // Each lookup both finds the view and checks its class. A missing id or a view of another type
    // makes it throw, and its error message reports the quoted field name.
    target.description = Utils.findRequiredViewAsType(source, R.id.venue_description, "field 'description'", TextView.class);
    target.btnCheckIn = Utils.findRequiredViewAsType(source, R.id.btn_checkin, "field 'btnCheckIn'", AirtabRoundButton.class);
    target.btnFavourite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavourite'", AirtabRoundButton.class);
    target.btn_call = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btn_call'", AirtabRoundButton.class);
    target.btn_takePhoto = Utils.findRequiredViewAsType(source, R.id.btn_takePhoto, "field 'btn_takePhoto'", AirtabRoundButton.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map_image, "field 'map'", SimpleDraweeView.class);
    target.rv_bartenders = Utils.findRequiredViewAsType(source, R.id.rv_bartenders, "field 'rv_bartenders'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.venue_info_scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.txt_venue_address, "field 'address'", TextView.class);
    target.venue_webURL = Utils.findRequiredViewAsType(source, R.id.venue_webURL, "field 'venue_webURL'", STextView.class);
    target.button_route = Utils.findRequiredViewAsType(source, R.id.button_route, "field 'button_route'", AirtabButton.class);
    target.view_all = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'view_all'", STextView.class);
    target.icon_more = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'icon_more'", FontIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueInfoFragment target = this.target;
    // The reference is taken and nulled before the fields are cleared, so a second unbind fails at
    // once instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected while the fragment object itself
    // lives on.
    target.description = null;
    target.btnCheckIn = null;
    target.btnFavourite = null;
    target.btn_call = null;
    target.btn_takePhoto = null;
    target.map = null;
    target.rv_bartenders = null;
    target.scrollView = null;
    target.address = null;
    target.venue_webURL = null;
    target.button_route = null;
    target.view_all = null;
    target.icon_more = null;
  }
}
