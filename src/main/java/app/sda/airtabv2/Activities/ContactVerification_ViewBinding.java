/*
 * Binds ten ContactVerification fields to views found by id, and each lookup fails if the view is
 * missing or has the wrong type. unbind sets every one of those fields back to null and may run
 * only once.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.PrefixEditText;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactVerification_ViewBinding implements Unbinder {
  private ContactVerification target;

  @UiThread
  public ContactVerification_ViewBinding(ContactVerification target) {
    // Without an explicit root, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactVerification_ViewBinding(ContactVerification target, View source) {
    this.target = target;

    // The quoted field description is what the failure message names when a view cannot be found
    // or cast.
    target.input_firstname = Utils.findRequiredViewAsType(source, R.id.input_firstname, "field 'input_firstname'", EditText.class);
    target.input_lastname = Utils.findRequiredViewAsType(source, R.id.input_lastname, "field 'input_lastname'", EditText.class);
    target.input_phone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", PrefixEditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", AirtabButton.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tv_terms'", TextView.class);
    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
    // Two field names differ from their ids: greeting is bound to tv_greet and message is bound to
    // notification_message.
    target.greeting = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'greeting'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.notification_message, "field 'message'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactVerification target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is set to null so the activity no longer points at the view tree.
    target.input_firstname = null;
    target.input_lastname = null;
    target.input_phone = null;
    target.btn_login = null;
    target.tv_message = null;
    target.tv_terms = null;
    target.main_menu_toggle = null;
    target.greeting = null;
    target.message = null;
    target.phone = null;
  }
}
