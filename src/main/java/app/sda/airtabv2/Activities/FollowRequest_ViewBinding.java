/*
 * Binds the follower list RecyclerView of a FollowRequest to its field and clears it on unbind.
 * Only a constructor taking an explicit source view exists, so the caller chooses the root that is
 * searched.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowRequest_ViewBinding implements Unbinder {
  private FollowRequest target;

  @UiThread
  public FollowRequest_ViewBinding(FollowRequest target, View source) {
    this.target = target;

    target.rv_followers_items = Utils.findRequiredViewAsType(source, R.id.rv_followers_items, "field 'rv_followers_items'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowRequest target = this.target;
    // The target is nulled below, so calling unbind twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_followers_items = null;
  }
}
