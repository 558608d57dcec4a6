/*
 * Binds the four views that UnfollowFragment uses. The constructor looks each one up by id in the
 * inflated view and checks its type, failing on a missing or mistyped view, and unbind nulls the
 * fields again.
 */
package app.sda.airtabv2.Fragments.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class UnfollowFragment_ViewBinding implements Unbinder {
  private UnfollowFragment target;

  @UiThread
  public UnfollowFragment_ViewBinding(UnfollowFragment target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", SimpleDraweeView.class);
    target.tv_NotificationText = Utils.findRequiredViewAsType(source, R.id.tv_NotificationText, "field 'tv_NotificationText'", STextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tvRemove, "field 'tvRemove'", STextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnfollowFragment target = this.target;
    // The binding's own reference is cleared first, so a second unbind throws instead of
    // repeating. After unbind, the fragment no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.tv_NotificationText = null;
    target.tvRemove = null;
    target.tvCancel = null;
  }
}
