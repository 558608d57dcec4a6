/*
 * Connects the Confirmation dialog's message text and its yes and no buttons (ids confirm_yes and
 * confirm_no) to its layout. unbind releases them so the dialog no longer refers to those views.
 */
package app.sda.airtabv2.Fragments.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of Confirmation to the views of its layout; unbind() nulls them again.
 */
public class Confirmation_ViewBinding implements Unbinder {
  private Confirmation target;

  @UiThread
  public Confirmation_ViewBinding(Confirmation target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // Both buttons must be AirtabButton instances in the layout; a view of another class under
    // confirm_yes or confirm_no makes the lookup fail instead of returning null.
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.confirm_yes, "field 'btnYes'", AirtabButton.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.confirm_no, "field 'btnNo'", AirtabButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Confirmation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.btnYes = null;
    target.btnNo = null;
  }
}
