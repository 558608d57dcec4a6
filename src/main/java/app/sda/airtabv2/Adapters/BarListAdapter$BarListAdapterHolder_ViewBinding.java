/*
 * Finds the dayname text and the lin_bar container inside a BarListAdapterHolder's item view and
 * stores them in the holder's fields. A missing id or a wrong view type makes
 * findRequiredViewAsType throw. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package app.sda.airtabv2.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BarListAdapter$BarListAdapterHolder_ViewBinding implements Unbinder {
  private BarListAdapter.BarListAdapterHolder target;

  @UiThread
  public BarListAdapter$BarListAdapterHolder_ViewBinding(BarListAdapter.BarListAdapterHolder target,
      View source) {
    this.target = target;

    target.dayname = Utils.findRequiredViewAsType(source, R.id.dayname, "field 'dayname'", TextView.class);
    target.lin_bar = Utils.findRequiredViewAsType(source, R.id.lin_bar, "field 'lin_bar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarListAdapter.BarListAdapterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayname = null;
    target.lin_bar = null;
  }
}
