/*
 * ButterKnife binding for UserTimelineFragment: the constructor fills timelineView and container
 * from the inflated view, and unbind nulls both fields and forgets the target.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserTimelineFragment_ViewBinding implements Unbinder {
  private UserTimelineFragment target;

  @UiThread
  public UserTimelineFragment_ViewBinding(UserTimelineFragment target, View source) {
    this.target = target;

    // findRequiredView throws with a message naming the field when the id is missing from the
    // layout.
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.user_timeline, "field 'timelineView'", RecyclerView.class);
    target.container = Utils.findRequiredView(source, R.id.container_timeline, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTimelineFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timelineView = null;
    target.container = null;
  }
}
