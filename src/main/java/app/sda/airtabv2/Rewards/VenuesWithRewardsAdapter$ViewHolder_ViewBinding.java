/*
 * Attaches the three view fields of the adapter's ViewHolder by looking up their ids in the row
 * view, and sets them back to null on unbind.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenuesWithRewardsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VenuesWithRewardsAdapter.ViewHolder target;

  @UiThread
  public VenuesWithRewardsAdapter$ViewHolder_ViewBinding(VenuesWithRewardsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the row layout or the view has a different type. The quoted
    // field name appears in that error message.
    target.imageView_profile_pic = Utils.findRequiredViewAsType(source, R.id.imageView_profile_pic, "field 'imageView_profile_pic'", SimpleDraweeView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", STextView.class);
    target.user_subtitle = Utils.findRequiredViewAsType(source, R.id.user_subtitle, "field 'user_subtitle'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenuesWithRewardsAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_profile_pic = null;
    target.user_name = null;
    target.user_subtitle = null;
  }
}
