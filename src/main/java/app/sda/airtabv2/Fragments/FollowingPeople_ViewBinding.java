/*
 * Binds the eight view fields of FollowingPeople to the inflated layout and releases them. The
 * constructor assigns each field from the source view, checking its type except for the loader.
 * unbind clears the target reference first, then nulls every assigned field, so the binding can be
 * released only once and leaves no views held by the fragment.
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
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowingPeople_ViewBinding implements Unbinder {
  private FollowingPeople target;

  @UiThread
  public FollowingPeople_ViewBinding(FollowingPeople target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has the wrong type, so
    // the layout must contain every bound id.
    target.rl_followCountlay = Utils.findRequiredViewAsType(source, R.id.rl_followCountlay, "field 'rl_followCountlay'", RelativeLayout.class);
    target.rv_followers_items = Utils.findRequiredViewAsType(source, R.id.rv_followers_items, "field 'rv_followers_items'", RecyclerView.class);
    target.tv_followcount = Utils.findRequiredViewAsType(source, R.id.tv_followcount, "field 'tv_followcount'", TextView.class);
    target.imgv_profile_pic = Utils.findRequiredViewAsType(source, R.id.imgv_profile_pic, "field 'imgv_profile_pic'", CircleImageView.class);
    target.tv_followers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'tv_followers'", TextView.class);
    // The loader is looked up as a plain View, so any view type under that id is accepted.
    target.loader = Utils.findRequiredView(source, R.id.loader, "field 'loader'");
    target.tv_personname = Utils.findRequiredViewAsType(source, R.id.tv_personname, "field 'tv_personname'", STextView.class);
    target.header_following = Utils.findRequiredViewAsType(source, R.id.header_following, "field 'header_following'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingPeople target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, so no view outlives the binding through the
    // fragment.
    target.rl_followCountlay = null;
    target.rv_followers_items = null;
    target.tv_followcount = null;
    target.imgv_profile_pic = null;
    target.tv_followers = null;
    target.loader = null;
    target.tv_personname = null;
    target.header_following = null;
  }
}
