/*
 * Attaches RemoveFollowFragment's four annotated views under a layout root and clears them on
 * unbind. Each lookup throws IllegalStateException naming the field if the id is missing or the
 * view is of another class. A second unbind throws because target is already null.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class RemoveFollowFragment_ViewBinding implements Unbinder {
  private RemoveFollowFragment target;

  @UiThread
  public RemoveFollowFragment_ViewBinding(RemoveFollowFragment target, View source) {
    this.target = target;

    // profileImage must be a SimpleDraweeView, the Fresco view the fragment hands to ImageUtils.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", SimpleDraweeView.class);
    target.tv_NotificationText = Utils.findRequiredViewAsType(source, R.id.tv_NotificationText, "field 'tv_NotificationText'", STextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tvRemove, "field 'tvRemove'", STextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.tv_NotificationText = null;
    target.tvRemove = null;
    target.tvCancel = null;
  }
}
