/*
 * Connects a FavoritesFragment to its one list view. The constructor finds rv_favorites_items in
 * source and assigns it. unbind clears the field and forgets the target, so a repeated unbind is
 * refused.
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
 * Binds the @BindView fields of FavoritesFragment to the views of its layout; unbind() nulls them again.
 */
public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the layout lacks this id or the view is not a
    // RecyclerView.
    target.rv_favorites_items = Utils.findRequiredViewAsType(source, R.id.rv_favorites_items, "field 'rv_favorites_items'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_favorites_items = null;
  }
}
