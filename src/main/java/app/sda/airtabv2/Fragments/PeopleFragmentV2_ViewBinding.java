/*
 * Binds PeopleFragmentV2's four annotated views for ButterKnife. The constructor looks up each
 * view by id in source and requires it to exist with the given type. unbind clears the four fields
 * and the target reference.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PeopleFragmentV2_ViewBinding implements Unbinder {
  private PeopleFragmentV2 target;

  @UiThread
  public PeopleFragmentV2_ViewBinding(PeopleFragmentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or has
    // another type.
    target.userTabs = Utils.findRequiredViewAsType(source, R.id.userTabs, "field 'userTabs'", TabHost.class);
    target.recycler_view_here_now = Utils.findRequiredViewAsType(source, R.id.recycler_view_here_now, "field 'recycler_view_here_now'", RecyclerView.class);
    target.recycler_view_here_before = Utils.findRequiredViewAsType(source, R.id.recycler_view_here_before, "field 'recycler_view_here_before'", RecyclerView.class);
    target.recycler_view_bartenders = Utils.findRequiredViewAsType(source, R.id.recycler_view_bartenders, "field 'recycler_view_bartenders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleFragmentV2 target = this.target;
    // target is nulled on the first unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTabs = null;
    target.recycler_view_here_now = null;
    target.recycler_view_here_before = null;
    target.recycler_view_bartenders = null;
  }
}
