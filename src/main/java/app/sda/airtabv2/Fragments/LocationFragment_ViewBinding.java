/*
 * Connects a LocationFragment to its layout. The current-location text, the SpinKitView spinner
 * and the gps image are found by id and stored on the target. unbind releases the target and nulls
 * all three.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Binds the @BindView fields of LocationFragment to the views of its layout; unbind() nulls them again.
 */
public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming its field if the id is absent from source or the view
    // has the wrong type.
    target.txtCurrentLocation = Utils.findRequiredViewAsType(source, R.id.txt_current_location, "field 'txtCurrentLocation'", TextView.class);
    target.locatingAnimation = Utils.findRequiredViewAsType(source, R.id.locating_animation, "field 'locatingAnimation'", SpinKitView.class);
    // The gps image is looked up without a type check, so any View type fits here.
    target.gpsImage = Utils.findRequiredView(source, R.id.gps_image, "field 'gpsImage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurrentLocation = null;
    target.locatingAnimation = null;
    target.gpsImage = null;
  }
}
