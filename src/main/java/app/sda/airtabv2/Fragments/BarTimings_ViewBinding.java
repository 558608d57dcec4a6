/*
 * Connects a BarTimings instance to its layout. The constructor finds the title text view and the
 * bar list by id and stores them in the target's fields. unbind clears those fields and drops the
 * target.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of BarTimings to the views of its layout; unbind() nulls them again.
 */
public class BarTimings_ViewBinding implements Unbinder {
  private BarTimings target;

  @UiThread
  public BarTimings_ViewBinding(BarTimings target, View source) {
    this.target = target;

    // If the id is missing from source or the view has another type, the lookup fails with an
    // error naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", STextView.class);
    target.bar_list = Utils.findRequiredViewAsType(source, R.id.bar_list, "field 'bar_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarTimings target = this.target;
    // The target is nulled on the first call, so a second unbind throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.bar_list = null;
  }
}
