/*
 * Connects a VenueEventHolder to its row view. The constructor finds six views by id under the
 * source view and stores each one in the matching holder field. Later, unbind sets the same fields
 * back to null. The holder is kept in target so unbind can reach it, and a null target marks a
 * binding that has already been released.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class MixAdapter_V2$VenueEventHolder_ViewBinding implements Unbinder {
  private MixAdapter_V2.VenueEventHolder target;

  @UiThread
  public MixAdapter_V2$VenueEventHolder_ViewBinding(MixAdapter_V2.VenueEventHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field name in its message, so a missing or wrong-typed view reports
    // which holder field failed.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", RelativeLayout.class);
    target.imgvProfilePic = Utils.findRequiredViewAsType(source, R.id.imgv_profile_pic, "field 'imgvProfilePic'", SimpleDraweeView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", ATTitleWidget.class);
    target.itemSubtitle = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'itemSubtitle'", STextView.class);
    target.itemPostImage = Utils.findRequiredViewAsType(source, R.id.item_post_image, "field 'itemPostImage'", SimpleDraweeView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'itemDescription'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixAdapter_V2.VenueEventHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
    target.imgvProfilePic = null;
    target.itemTitle = null;
    target.itemSubtitle = null;
    target.itemPostImage = null;
    target.itemDescription = null;
  }
}
