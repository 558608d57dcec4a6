/*
 * Fills the three view fields of a favorites row holder from its inflated view, and nulls them
 * again in unbind. Each lookup throws, naming the quoted field, if the id is missing or the view
 * has another type.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class FavoritesAdapter$FavoritesListViewholder_ViewBinding implements Unbinder {
  private FavoritesAdapter.FavoritesListViewholder target;

  @UiThread
  public FavoritesAdapter$FavoritesListViewholder_ViewBinding(FavoritesAdapter.FavoritesListViewholder target,
      View source) {
    this.target = target;

    target.imageView_profile_pic = Utils.findRequiredViewAsType(source, R.id.imageView_profile_pic, "field 'imageView_profile_pic'", SimpleDraweeView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", STextView.class);
    target.user_subtitle = Utils.findRequiredViewAsType(source, R.id.user_subtitle, "field 'user_subtitle'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesAdapter.FavoritesListViewholder target = this.target;
    // target is cleared before the fields, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_profile_pic = null;
    target.user_name = null;
    target.user_subtitle = null;
  }
}
