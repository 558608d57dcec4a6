/*
 * Copies six views of a follow request row into the holder's fields: the avatar, the accept and
 * deny buttons, the name, the row layout and the favorite-drink text. unbind nulls them again.
 * Each lookup goes through findRequiredViewAsType, which throws with the quoted field name when an
 * id is absent or the view has another type, so the layout must contain all six ids.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class FollowPendingRequestAdapter$FollowerListAdapterHolder_ViewBinding implements Unbinder {
  private FollowPendingRequestAdapter.FollowerListAdapterHolder target;

  @UiThread
  public FollowPendingRequestAdapter$FollowerListAdapterHolder_ViewBinding(FollowPendingRequestAdapter.FollowerListAdapterHolder target,
      View source) {
    this.target = target;

    target.imgv_followers_pic = Utils.findRequiredViewAsType(source, R.id.imgv_followers_pic, "field 'imgv_followers_pic'", SimpleDraweeView.class);
    target.accept_button = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'accept_button'", AirtabButton.class);
    target.deny_button = Utils.findRequiredViewAsType(source, R.id.deny_button, "field 'deny_button'", AirtabButton.class);
    target.tv_followersName = Utils.findRequiredViewAsType(source, R.id.tv_followersName, "field 'tv_followersName'", STextView.class);
    target.rl_followersLay = Utils.findRequiredViewAsType(source, R.id.rl_followersLay, "field 'rl_followersLay'", RelativeLayout.class);
    target.tv_favoritedrink = Utils.findRequiredViewAsType(source, R.id.tv_favoritedrink, "field 'tv_favoritedrink'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowPendingRequestAdapter.FollowerListAdapterHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv_followers_pic = null;
    target.accept_button = null;
    target.deny_button = null;
    target.tv_followersName = null;
    target.rl_followersLay = null;
    target.tv_favoritedrink = null;
  }
}
