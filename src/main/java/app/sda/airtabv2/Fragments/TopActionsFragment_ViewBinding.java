/*
 * Connects TopActionsFragment's messages and drinks ImageView fields to the count_messages and
 * count_drinks views, and sets both back to null on unbind. A missing id or wrong view type makes
 * construction throw, and a second unbind throws IllegalStateException.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopActionsFragment_ViewBinding implements Unbinder {
  private TopActionsFragment target;

  @UiThread
  public TopActionsFragment_ViewBinding(TopActionsFragment target, View source) {
    this.target = target;

    target.messages = Utils.findRequiredViewAsType(source, R.id.count_messages, "field 'messages'", ImageView.class);
    target.drinks = Utils.findRequiredViewAsType(source, R.id.count_drinks, "field 'drinks'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopActionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messages = null;
    target.drinks = null;
  }
}
