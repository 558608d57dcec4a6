/*
 * Points VenuesWithRewards.venueList at the RecyclerView with id venue_list in the fragment's
 * view, and clears it on unbind. A second unbind throws IllegalStateException because the target
 * has already been cleared.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VenuesWithRewards_ViewBinding implements Unbinder {
  private VenuesWithRewards target;

  @UiThread
  public VenuesWithRewards_ViewBinding(VenuesWithRewards target, View source) {
    this.target = target;

    target.venueList = Utils.findRequiredViewAsType(source, R.id.venue_list, "field 'venueList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenuesWithRewards target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.venueList = null;
  }
}
