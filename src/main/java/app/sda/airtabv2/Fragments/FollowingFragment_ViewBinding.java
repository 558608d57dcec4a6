/*
 * Connects a FollowingFragment to its layout. The view with id user_list goes into recyclerView
 * and the loader image into loader. unbind nulls both and releases the target. The field names
 * differ from the ids, so both have to be kept in step with the layout.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of FollowingFragment to the views of its layout; unbind() nulls them again.
 */
public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  @UiThread
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'recyclerView'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields makes any later unbind throw instead of clearing twice.
    this.target = null;

    target.recyclerView = null;
    target.loader = null;
  }
}
