/*
 * Binds the followers RecyclerView into a FollowRequestFragment and nulls that field again on
 * unbind.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowRequestFragment_ViewBinding implements Unbinder {
  private FollowRequestFragment target;

  /**
   * Throws if the layout has no rv_followers_items RecyclerView.
   */
  @UiThread
  public FollowRequestFragment_ViewBinding(FollowRequestFragment target, View source) {
    this.target = target;

    target.rv_followers_items = Utils.findRequiredViewAsType(source, R.id.rv_followers_items, "field 'rv_followers_items'", RecyclerView.class);
  }

  /**
   * A second call throws, because target is nulled before the field is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FollowRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_followers_items = null;
  }
}
