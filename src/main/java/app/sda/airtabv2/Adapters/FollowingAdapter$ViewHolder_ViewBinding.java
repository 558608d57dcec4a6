/*
 * Looks up each child view of a following-list row by id and stores it, cast to its widget type,
 * in the matching field of a FollowingAdapter.ViewHolder. The constructor fills all eight fields
 * at once. unbind empties them again, so the two must run in that order, and unbind may run only
 * once.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class FollowingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowingAdapter.ViewHolder target;

  /**
   * Each lookup throws if the row layout lacks the id or the view there has another type. The
   * quoted text names the field in that error, so a renamed layout id fails here rather than
   * later.
   */
  @UiThread
  public FollowingAdapter$ViewHolder_ViewBinding(FollowingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgv_followers_pic = Utils.findRequiredViewAsType(source, R.id.imgv_followers_pic, "field 'imgv_followers_pic'", SimpleDraweeView.class);
    target.tv_followersName = Utils.findRequiredViewAsType(source, R.id.tv_followersName, "field 'tv_followersName'", STextView.class);
    target.tv_followers_lastName = Utils.findRequiredViewAsType(source, R.id.tv_followers_lastName, "field 'tv_followers_lastName'", STextView.class);
    target.user_description = Utils.findRequiredViewAsType(source, R.id.user_description, "field 'user_description'", STextView.class);
    target.favorite_drinks = Utils.findRequiredViewAsType(source, R.id.favorite_drinks, "field 'favorite_drinks'", STextView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.remove_button, "field 'btnRemove'", AirtabButton.class);
    target.rl_followersLay = Utils.findRequiredViewAsType(source, R.id.rl_followersLay, "field 'rl_followersLay'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingAdapter.ViewHolder target = this.target;
    // A second call throws instead of doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv_followers_pic = null;
    target.tv_followersName = null;
    target.tv_followers_lastName = null;
    target.user_description = null;
    target.favorite_drinks = null;
    target.btnRemove = null;
    target.rl_followersLay = null;
    target.container = null;
  }
}
