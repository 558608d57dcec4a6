/*
 * Finds the thumbnail view with id friend_thumb in a following-list row and stores it in the
 * holder's thumb field. unbind clears that field and throws if called a second time.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class FollowingListAdapter$FollowingListViewholder_ViewBinding implements Unbinder {
  private FollowingListAdapter.FollowingListViewholder target;

  @UiThread
  public FollowingListAdapter$FollowingListViewholder_ViewBinding(
      FollowingListAdapter.FollowingListViewholder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id, or if the view there is not of this image type.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.friend_thumb, "field 'thumb'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingListAdapter.FollowingListViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
  }
}
