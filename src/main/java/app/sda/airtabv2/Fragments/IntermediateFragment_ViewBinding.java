/*
 * Links an IntermediateFragment to the LinearLayout with id loader_container in its layout. The
 * view is stored in the fragment on construction and set back to null on unbind.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntermediateFragment_ViewBinding implements Unbinder {
  private IntermediateFragment target;

  @UiThread
  public IntermediateFragment_ViewBinding(IntermediateFragment target, View source) {
    this.target = target;

    target.loader_container = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntermediateFragment target = this.target;
    // Only the first unbind succeeds, and later calls throw because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader_container = null;
  }
}
