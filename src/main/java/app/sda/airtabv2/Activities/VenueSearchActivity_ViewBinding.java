/*
 * Finds three views of a VenueSearchActivity (mapview, search_result_venue_list, bottomLayout) and
 * stores them in its fields. The one-argument constructor searches the activity window's decor
 * view, while the two-argument one searches any given root. findRequiredViewAsType throws if an id
 * is missing or the view has another type, so layout ids must stay in step. unbind nulls the
 * fields and the stored target, so calling it a second time throws IllegalStateException.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

public class VenueSearchActivity_ViewBinding implements Unbinder {
  private VenueSearchActivity target;

  @UiThread
  public VenueSearchActivity_ViewBinding(VenueSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VenueSearchActivity_ViewBinding(VenueSearchActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.venueList = Utils.findRequiredViewAsType(source, R.id.search_result_venue_list, "field 'venueList'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.venueList = null;
    target.bottomLayout = null;
  }
}
