/*
 * Wires the six view fields of OTPVerificationActivity (code text, three buttons, menu toggle and
 * message text) to views found by id under a root view, and nulls them on unbind(). Binding must
 * run after the layout is set, because every lookup is a required one and throws if its view is
 * absent.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of OTPVerificationActivity to the views of its window; unbind() nulls them again.
 */
public class OTPVerificationActivity_ViewBinding implements Unbinder {
  private OTPVerificationActivity target;

  @UiThread
  public OTPVerificationActivity_ViewBinding(OTPVerificationActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerificationActivity_ViewBinding(OTPVerificationActivity target, View source) {
    this.target = target;

    // The field name and the id differ in case; the layout must contain the id, whatever the field
    // is called.
    target.tv_verification_Code = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'tv_verification_Code'", TextView.class);
    target.button_continue = Utils.findRequiredViewAsType(source, R.id.button_continue, "field 'button_continue'", AirtabButton.class);
    target.resend_button = Utils.findRequiredViewAsType(source, R.id.resend_button, "field 'resend_button'", AirtabButton.class);
    target.call_button = Utils.findRequiredViewAsType(source, R.id.call_button, "field 'call_button'", AirtabButton.class);
    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
    // message is bound to the notification_message id, not to an id of its own name.
    target.message = Utils.findRequiredViewAsType(source, R.id.notification_message, "field 'message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_verification_Code = null;
    target.button_continue = null;
    target.resend_button = null;
    target.call_button = null;
    target.main_menu_toggle = null;
    target.message = null;
  }
}
