/*
 * Connects a HorizontalScrollListFragment to its layout. list_view becomes recyclerView and
 * center_detector becomes centerRect. unbind nulls both.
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
 * Binds the @BindView fields of HorizontalScrollListFragment to the views of its layout; unbind() nulls them again.
 */
public class HorizontalScrollListFragment_ViewBinding implements Unbinder {
  private HorizontalScrollListFragment target;

  @UiThread
  public HorizontalScrollListFragment_ViewBinding(HorizontalScrollListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    // This uses findRequiredView with no type check, so any kind of View is accepted for
    // centerRect. recyclerView, by contrast, must be a RecyclerView.
    target.centerRect = Utils.findRequiredView(source, R.id.center_detector, "field 'centerRect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalScrollListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws before touching any field.
    this.target = null;

    target.recyclerView = null;
    target.centerRect = null;
  }
}
