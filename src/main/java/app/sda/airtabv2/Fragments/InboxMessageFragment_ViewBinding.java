/*
 * Connects an InboxMessageFragment to its RecyclerView. The constructor looks up
 * rv_favorites_items in the source view and stores it, and unbind clears both that field and the
 * held fragment.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InboxMessageFragment_ViewBinding implements Unbinder {
  private InboxMessageFragment target;

  @UiThread
  public InboxMessageFragment_ViewBinding(InboxMessageFragment target, View source) {
    this.target = target;

    // The lookup fails with the quoted field name if the id is missing or the view is not a
    // RecyclerView.
    target.rv_favorites_items = Utils.findRequiredViewAsType(source, R.id.rv_favorites_items, "field 'rv_favorites_items'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_favorites_items = null;
  }
}
