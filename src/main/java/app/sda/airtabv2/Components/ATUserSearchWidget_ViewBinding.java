/*
 * Binds the two annotated views of an ATUserSearchWidget from a source view and clears them again
 * on unbind. Both lookups are required, so a layout missing either id fails at binding time. The
 * single-argument constructor uses the widget itself as the source.
 */
package app.sda.airtabv2.Components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ATUserSearchWidget_ViewBinding implements Unbinder {
  private ATUserSearchWidget target;

  @UiThread
  public ATUserSearchWidget_ViewBinding(ATUserSearchWidget target) {
    this(target, target);
  }

  @UiThread
  public ATUserSearchWidget_ViewBinding(ATUserSearchWidget target, View source) {
    this.target = target;

    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResultList'", RecyclerView.class);
    target.searchResultHolder = Utils.findRequiredView(source, R.id.search_result_holder, "field 'searchResultHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ATUserSearchWidget target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultList = null;
    target.searchResultHolder = null;
  }
}
