/*
 * Connects a SearchFragment to its layout. The keyword field, the cancel control and the result
 * list are found by id and stored on the target. unbind releases the target and nulls all three.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of SearchFragment to the views of its layout; unbind() nulls them again.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // The keyword view must be an AppCompatEditText or a subclass, or the binding fails with an
    // error naming the field.
    target.keyword = Utils.findRequiredViewAsType(source, R.id.search_keyword, "field 'keyword'", AppCompatEditText.class);
    // The cancel control is taken as a plain View, so any widget type can serve as it.
    target.cancelBtn = Utils.findRequiredView(source, R.id.search_cancel, "field 'cancelBtn'");
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResultList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyword = null;
    target.cancelBtn = null;
    target.searchResultList = null;
  }
}
