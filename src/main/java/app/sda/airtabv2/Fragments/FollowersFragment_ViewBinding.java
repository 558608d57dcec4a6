/*
 * Wires the six view fields of FollowersFragment to their views in the inflated layout and clears
 * them on release. The constructor fills each field in turn, and unbind drops the target reference
 * and nulls every field it set, so the fragment holds no views after unbinding.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.CircleImageView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowersFragment_ViewBinding implements Unbinder {
  private FollowersFragment target;

  @UiThread
  public FollowersFragment_ViewBinding(FollowersFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, so the layout must
    // contain all six ids.
    target.rl_followCountlay = Utils.findRequiredViewAsType(source, R.id.rl_followCountlay, "field 'rl_followCountlay'", RelativeLayout.class);
    target.rv_followers_items = Utils.findRequiredViewAsType(source, R.id.rv_followers_items, "field 'rv_followers_items'", RecyclerView.class);
    target.tv_followcount = Utils.findRequiredViewAsType(source, R.id.tv_followcount, "field 'tv_followcount'", TextView.class);
    target.imgv_profile_pic = Utils.findRequiredViewAsType(source, R.id.imgv_profile_pic, "field 'imgv_profile_pic'", CircleImageView.class);
    target.followers_header = Utils.findRequiredViewAsType(source, R.id.followers_header, "field 'followers_header'", LinearLayout.class);
    // The loader is bound as a plain View, with no type check.
    target.loader = Utils.findRequiredView(source, R.id.loader, "field 'loader'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersFragment target = this.target;
    // The target is cleared on the first unbind, so a repeated call throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field assigned in the constructor.
    target.rl_followCountlay = null;
    target.rv_followers_items = null;
    target.tv_followcount = null;
    target.imgv_profile_pic = null;
    target.followers_header = null;
    target.loader = null;
  }
}
