/*
 * Binds the events_container RecyclerView of an EventListFragmentV2 into its container field when
 * constructed, and clears that field on unbind. The held fragment is dropped on the first unbind,
 * so the binding can be released only once.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventListFragmentV2_ViewBinding implements Unbinder {
  private EventListFragmentV2 target;

  @UiThread
  public EventListFragmentV2_ViewBinding(EventListFragmentV2 target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.events_container, "field 'container'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventListFragmentV2 target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
