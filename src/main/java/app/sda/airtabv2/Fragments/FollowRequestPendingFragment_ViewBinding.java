/*
 * Binds the RecyclerView field of FollowRequestPendingFragment to the inflated layout and releases
 * it again. The constructor assigns the view found under its id, and unbind nulls both the field
 * and the binding's own target reference.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowRequestPendingFragment_ViewBinding implements Unbinder {
  private FollowRequestPendingFragment target;

  @UiThread
  public FollowRequestPendingFragment_ViewBinding(FollowRequestPendingFragment target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has a different type.
    target.rv_followers_items = Utils.findRequiredViewAsType(source, R.id.rv_followers_items, "field 'rv_followers_items'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowRequestPendingFragment target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_followers_items = null;
  }
}
