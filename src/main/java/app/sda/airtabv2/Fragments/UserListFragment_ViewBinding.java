/*
 * Sets UserListFragment's recyclerView from the view with id user_list and nulls it again on
 * unbind, which can be called only once.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of UserListFragment to the views of its layout; unbind() nulls them again.
 */
public class UserListFragment_ViewBinding implements Unbinder {
  private UserListFragment target;

  @UiThread
  public UserListFragment_ViewBinding(UserListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the null field marks the
    // binding as released while the fragment's field can still be reached and nulled.
    UserListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
