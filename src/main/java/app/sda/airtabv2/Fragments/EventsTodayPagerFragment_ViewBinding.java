/*
 * Connects the events-today fragment to its indicator, pager and container views, and clears them
 * again. The constructor fills the three fields from the inflated layout, and unbind nulls them.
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

public class EventsTodayPagerFragment_ViewBinding implements Unbinder {
  private EventsTodayPagerFragment target;

  /**
   * Reached through ButterKnife.bind in onCreateView, so all three fields are set before
   * onViewCreated uses them. A missing view throws, naming the field.
   */
  @UiThread
  public EventsTodayPagerFragment_ViewBinding(EventsTodayPagerFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.event_pager_indicator, "field 'indicator'", TabLayout.class);
    target.eventPager = Utils.findRequiredViewAsType(source, R.id.event_view_pager, "field 'eventPager'", ViewPager.class);
    target.container = Utils.findRequiredView(source, R.id.events_today_holder, "field 'container'");
  }

  /**
   * A second call throws, because target is nulled before the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    EventsTodayPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.eventPager = null;
    target.container = null;
  }
}
