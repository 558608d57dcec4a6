/*
 * Binds the outer ViewPager and its TabLayout indicator into an EventPagerItem when constructed,
 * and nulls both on unbind. The held fragment is cleared on the first unbind, so releasing twice
 * throws. Each lookup fails if its id is absent from the given root or has the wrong class.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventPagerItem_ViewBinding implements Unbinder {
  private EventPagerItem target;

  @UiThread
  public EventPagerItem_ViewBinding(EventPagerItem target, View source) {
    this.target = target;

    target.eventPager = Utils.findRequiredViewAsType(source, R.id.event_view_pager, "field 'eventPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.event_pager_indicator, "field 'indicator'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventPagerItem target = this.target;
    // Detecting a cleared target keeps this unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventPager = null;
    target.indicator = null;
  }
}
